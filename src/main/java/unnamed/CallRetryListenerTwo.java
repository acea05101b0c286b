package unnamed;

final class CallRetryListenerTwo implements ResultCallback2 {
	final CallStatusReceiver receiver;

	CallRetryListenerTwo(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onResult(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
