package unnamed;

/**
 * Closes the call screen a second after the recharge dialog of server error 106/107 is answered.
 */
final class CallErrorRechargeListener implements EventCallback {
	final CallStatusReceiver receiver;

	CallErrorRechargeListener(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
