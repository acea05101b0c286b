package unnamed;

/**
 * Closes the call screen a second after the balance dialog of notice 5020 is answered.
 */
final class CallNoticeBalanceListener implements EventCallback {
	final CallStatusReceiver receiver;

	CallNoticeBalanceListener(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
