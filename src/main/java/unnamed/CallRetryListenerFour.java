package unnamed;

final class CallRetryListenerFour implements ResultCallback2 {
	final CallStatusReceiver receiver;

	CallRetryListenerFour(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onResult(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
