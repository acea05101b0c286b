/*
 * An EventCallback that ignores the event code and data and asks the receiver's activity to run
 * scheduleUpdate 1000 ms later.
 */
package unnamed;

/**
 * Closes the call screen a second after a dialog that a call notice or server error opened
 * (recharge, balance, bind phone, ad wall) is answered.
 */
final class CallDialogCloseListener implements EventCallback {
	final CallStatusReceiver receiver;

	CallDialogCloseListener(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
