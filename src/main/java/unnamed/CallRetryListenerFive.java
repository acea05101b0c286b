package unnamed;

final class CallRetryListenerFive implements EventCallback {
	final CallStatusReceiver receiver;

	CallRetryListenerFive(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
