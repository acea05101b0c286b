package unnamed;

final class CallRetryListenerFour implements EventCallback {
	final CallStatusReceiver receiver;

	CallRetryListenerFour(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
