/*
 * Handles call-screen events for a UiCallMain activity. Event 7 closes the current call, sends a
 * hang-up broadcast carrying the call token in callMode 2, then starts the call thread and
 * finishes the activity. Event 4 does the same local teardown when ActivityNav.lineState is -1,
 * and otherwise cancels through UiCallMain.cancelCall. Event 3 shows or hides the keyboard from a
 * Boolean payload. Events 5 and 6 and all other codes are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evsafen.voip.appUi.activity.UiCallMain;
import com.evsafen.voip.platform.BRExt;

public final class CallEventListener implements EventCallback {
	final UiCallMain activity;

	public CallEventListener(UiCallMain paramUiCallMain) {
		this.activity = paramUiCallMain;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		switch (paramInt) {
		case 5:
		case 6:
		default:
			return;
		case 7:
			if (this.activity.currentCall != null) {
				this.activity.currentCall.closed = true;
				if (this.activity.currentCall.callMode == 2) {
					CallSession currentCall = this.activity.currentCall;
					currentCall.cancelled = true;
					currentCall.closed = true;
					if (!StringUtils.isEmpty(currentCall.token)) {
						// Locking on the session and checking hangupSent lets the broadcast go out
						// at most once per session, even if this runs again. hangupSent stays true
						// afterwards.
						synchronized (currentCall) {
							boolean alreadySent = currentCall.hangupSent;
							if (!alreadySent) {
								currentCall.hangupSent = true;
								Intent localIntent = new Intent(BRExt.gloadAction);
								localIntent.putExtra("nofince", 5025);
								localIntent.putExtra("token", currentCall.token);
								BRExt.sendBroadcastSafely(AppGlobals.application,
										localIntent);
							}
						}
					}
				}

				this.activity.startCallThread();
			}
			this.activity.finish();
			return;

		case 4:
			if (ActivityNav.lineState == -1) {
				if (this.activity.currentCall != null) {
					this.activity.currentCall.closed = true;
					// Only callMode 1 hangs up through ActivityNav; other modes are just marked
					// closed before teardown.
					if (this.activity.currentCall.callMode == 1)
						ActivityNav.getInstance().hangUp();

					this.activity.startCallThread();
				}
				this.activity.finish();
				return;
			}

			UiCallMain.cancelCall(this.activity);
			return;
		case 3:
			// paramObject must be a Boolean here. Unboxing a null throws, and any other type fails
			// the cast.
			if ((Boolean) paramObject) {
				this.activity.keyboard.setVisibility(View.VISIBLE);
				return;
			}

			this.activity.keyboard.setVisibility(View.GONE);
			return;
		}
	}
}
