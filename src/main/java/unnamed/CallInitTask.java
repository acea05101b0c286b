/*
 * A Runnable that only calls CallEngine.init(); run never reads the UiCallMain it holds.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.UiCallMain;

public final class CallInitTask implements Runnable {
	final UiCallMain activity;

	public CallInitTask(UiCallMain paramUiCallMain) {
		this.activity = paramUiCallMain;
	}

	@Override
	public final void run() {
		CallEngine.init();
	}
}
