package unnamed;

/**
 * Closes the call screen a second after the bind-phone dialog of server error 113 is answered.
 */
final class CallErrorBindListener implements EventCallback {
	final CallStatusReceiver receiver;

	CallErrorBindListener(CallStatusReceiver paramCallStatusReceiver) {
		super();
		this.receiver = paramCallStatusReceiver;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		this.receiver.activity.scheduleUpdate(1000L);
	}
}
