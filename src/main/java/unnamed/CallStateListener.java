/*
 * Runs when an ActivityNav result arrives off the UI thread and decides how to start the call. If
 * a remote number is known or no dial is pending, it only wires the activity handler into the
 * session and refreshes the screen. Otherwise it checks the number and the connection, resolves
 * the dial number, service flag and contact name, and then starts the call: callMode 1 dials
 * directly and callMode 2 starts a CallbackThread. Progress and errors reach the UI only as
 * messages posted to the activity handler.
 */
package unnamed;

import android.os.SystemClock;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiCallMain;

public final class CallStateListener implements ResultCallback {
	final UiCallMain activity;

	public CallStateListener(UiCallMain paramUiCallMain) {
		this.activity = paramUiCallMain;
	}

	@Override
	public final void onResult(ActivityResult paramActivityNav) {
		// Results flagged onUiThread are ignored; the work below includes blocking sleeps and
		// record lookups.
		if (paramActivityNav.onUiThread)
			return;

		String remoteNumber = ActivityNav.getInstance().remoteNumber;
		// In this branch the remote number, which may be null, replaces currentCall.number before
		// the state sync and the name refresh.
		if ((remoteNumber != null) || (!this.activity.currentCall.pendingDial)) {
			this.activity.handler.sendEmptyMessage(5009);
			this.activity.currentCall.eventHandler = this.activity.handler;
			// In callMode 2 ActivityNav's handler is left untouched; every other mode hands it
			// this activity's handler.
			if (this.activity.currentCall.callMode != 2) {
				ActivityNav.getInstance().activityHandler = this.activity.handler;
			}
			this.activity.currentCall.number = remoteNumber;
			this.activity.currentCall.syncState();
			this.activity.handler.sendEmptyMessage(5015);
			return;
		}

		if (StringUtils.isEmpty(this.activity.currentCall.number)) {
			CallSession.clearCall();
			this.activity.handler.sendMessage(this.activity.handler.obtainMessage(5010,
				ResourceUtils.getString(R.string.calling_status_user_error)));
			return;
		}

		try {
			// Without a connection the call is cleared, this thread sleeps 500 ms, and message
			// 5008 is posted to arrive 500 ms later, so the error appears about one second after
			// the check.
			if (!ChannelInfo.isConnected()) {
				CallSession.clearCall();
				SystemClock.sleep(500L);
				this.activity.handler.sendEmptyMessageDelayed(5008, 500L);
				return;
			}

			// Clearing pendingDial means a later result for the same session takes the early
			// branch above.
			this.activity.currentCall.pendingDial = false;
			CallSession call = this.activity.currentCall;
			// dialNumber is built from originalNumber and number, and serviceCall is then decided
			// on that normalized value, not on the raw number.
			call.dialNumber = NumberValidator.normalize(call.originalNumber, call.number);
			call.serviceCall = SessionState.isServiceNumber(call.dialNumber);

			// Service numbers are dialled through the fixed server account
			if (this.activity.currentCall.serviceCall) {
				this.activity.currentCall.number = "5007";
				this.activity.currentCall.dialNumber = "5007";
				this.activity.currentCall.displayName = SessionState.SERVER_USER_NAME;
				this.activity.currentCall.userId = Long.parseLong("5007");
				this.activity.currentCall.originalNumber = "";
			} else {
				// The contact lookup tries the stored key first and falls back to matching the
				// phone number; a match overwrites contactKey and displayName.
				if (!StringUtils.isEmpty(this.activity.currentCall.contactKey)) {
					this.activity.currentCall.contact = CallRecordManager
							.getInstance().findRecordByKey(this.activity.currentCall.contactKey);
				}

				if (this.activity.currentCall.contact == null) {
					this.activity.currentCall.contact = CallRecordManager
							.getInstance().findByPhoneNumber(
									this.activity.currentCall.number);
				}

				if (this.activity.currentCall.contact != null) {
					this.activity.currentCall.contactKey = this.activity.currentCall.contact.getSortLabel();
					this.activity.currentCall.displayName = this.activity.currentCall.contact.name;
				}
			}

			// number was checked non-empty above, so after this displayName is never empty.
			if (StringUtils.isEmpty(this.activity.currentCall.displayName)) {
				this.activity.currentCall.displayName = this.activity.currentCall.number;
			}

			this.activity.handler.sendEmptyMessage(5015);
			// The normalized number is computed again here. An empty result clears the call and
			// posts the user error text, the same outcome as an empty number above.
			if ((this.activity.currentCall == null)
					|| (StringUtils.isEmpty(NumberValidator.normalize(
							this.activity.currentCall.originalNumber,
							this.activity.currentCall.number)))) {
				CallSession.clearCall();
				this.activity.handler.sendMessage(this.activity.handler.obtainMessage(5010,
					ResourceUtils.getString(R.string.calling_status_user_error)));
				return;
			}

			// In the callback case the handler receives 5021, which makes the activity hang up,
			// and no dial takes place.
			if (UiCallMain.isCallback(this.activity)) {
				if (this.activity.currentCall.callMode != 2) {
					ActivityNav.getInstance().activityHandler = this.activity.handler;
				}
				this.activity.handler.sendEmptyMessage(5021);
				UiCallMain.sendEndCallBroadcast();
				return;
			}

			if (this.activity.currentCall != null) {
				// A callMode of 0 is resolved once here: it becomes 1 when
				// CallSession.isDirectMode() is true and 2 otherwise, and modeSelected records
				// that the choice was made.
				if (this.activity.currentCall.callMode == 0) {
					this.activity.currentCall.modeSelected = true;
					if (CallSession.isDirectMode()) {
						this.activity.currentCall.callMode = 1;
					} else {
						this.activity.currentCall.callMode = 2;
					}
				}

				if (this.activity.currentCall.callMode != 2) {
					ActivityNav.getInstance().activityHandler = this.activity.handler;
				}

				CallSession session = this.activity.currentCall;
				// startTime is static, so this reset applies to CallSession as a whole.
				CallSession.startTime = 0L;
				switch (session.callMode) {
				case 1:
					session.speakerOn = false;
					session.dial(false);
					break;
				case 2:
					if (!session.serviceCall) {
						SessionState.canUseService();
					}
					// hangupSent is reset so that CallEventListener can send one hang-up broadcast
					// for this new attempt.
					session.hangupSent = false;
					session.callMode = 2;
					session.post(5016, null);
					session.post(5020, null);
					try {
						new CallbackThread(session, "b_c_phone").start();
					} catch (Exception localException1) {
						ErrorLogger.logError(localException1);
					}
					break;
				default:
					break;
				}

				ActivityNav.getInstance().networkType = ChannelInfo.getNetworkType();
				UiCallMain.sendEndCallBroadcast();
				return;
			}
		} catch (Exception localException5) {
			try {
				UiCallMain.sendEndCallBroadcast();
				this.activity.handler.sendMessage(this.activity.handler.obtainMessage(5010,
						ResourceUtils.getString(R.string.calling_status_call_error)));
			} catch (Exception localException4) {
			}
			ErrorLogger.logError(localException5);
			return;
		}

		// Reached when currentCall is null at the mode switch; it reports the same generic call
		// error.
		try {
			UiCallMain.sendEndCallBroadcast();
			this.activity.handler.sendMessage(this.activity.handler.obtainMessage(5010,
					ResourceUtils.getString(R.string.calling_status_call_error)));
		} catch (Exception localException3) {
		}
	}
}
