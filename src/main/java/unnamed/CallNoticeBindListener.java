package unnamed;

/**
 * Closes the call screen a second after the bind-phone dialog of notice 5019 is answered.
 */
final class CallNoticeBindListener implements EventCallback {
	final CallStatusReceiver receiver;

	CallNoticeBindListener(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
