/*
 * Reacts to the end-of-call prompt: event 1 runs the activity's data task, and any other code
 * syncs the current call's state and then closes the activity.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.UiCallMain;

public final class CallHangupListener implements EventCallback {
	final UiCallMain activity;

	public CallHangupListener(UiCallMain paramUiCallMain) {
		this.activity = paramUiCallMain;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		if (paramInt == 1) {
			this.activity.runDataTask();
			return;
		}

		this.activity.currentCall.syncState();
		this.activity.finish();
	}
}
