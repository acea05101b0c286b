package unnamed;

final class CallRetryListenerOne implements EventCallback {
	final CallStatusReceiver receiver;

	CallRetryListenerOne(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
