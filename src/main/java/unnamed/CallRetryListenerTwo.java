package unnamed;

final class CallRetryListenerTwo implements EventCallback {
	final CallStatusReceiver receiver;

	CallRetryListenerTwo(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
