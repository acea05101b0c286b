package unnamed;

final class CallRetryListenerSix implements EventCallback {
	final CallStatusReceiver receiver;

	CallRetryListenerSix(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
