package unnamed;

/**
 * Closes the call screen a second after the ad wall dialog of notice 5018 is answered.
 */
final class CallNoticeAdWallListener implements EventCallback {
	final CallStatusReceiver receiver;

	CallNoticeAdWallListener(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
