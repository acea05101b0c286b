/*
 * A Thread whose run only calls CallSession.endCall(), so ending the call happens off the caller's
 * thread.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.UiCallMain;

public final class CallWorkerThread extends Thread {
	final UiCallMain activity;

	public CallWorkerThread(UiCallMain paramUiCallMain) {
		super();
		this.activity = paramUiCallMain;
	}

	@Override
	public final void run() {
		CallSession.endCall();
	}
}
