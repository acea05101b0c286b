package unnamed;

final class CallRetryListenerThree implements EventCallback {
	final CallStatusReceiver receiver;

	CallRetryListenerThree(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
