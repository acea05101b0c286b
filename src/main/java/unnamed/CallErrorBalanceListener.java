package unnamed;

/**
 * Closes the call screen a second after the balance dialog of server error 112 is answered.
 */
final class CallErrorBalanceListener implements EventCallback {
	final CallStatusReceiver receiver;

	CallErrorBalanceListener(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
