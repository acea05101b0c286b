/*
 * A receiver that takes broadcasts with the UiCallMain action and turns the int extra "nofince"
 * into updates on the activity. Status notices set the top text, 5011 marks the call connected,
 * and 5015 and 5022 end the call. Server or billing notices may open a dialog whose close is
 * handled by CallDialogCloseListener. When no dialog is shown, scheduleUpdate runs with a one- or
 * two-second delay. Unknown codes, or a missing extra read as -1, are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiCallMain;
import com.evsafen.voip.platform.BRExt;

public final class CallStatusReceiver extends BRExt {
	final UiCallMain activity;

	public CallStatusReceiver(UiCallMain paramUiCallMain) {
		this.activity = paramUiCallMain;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		// getAction() must not be null here, since equals is called on it.
		if (!paramIntent.getAction().equals(BRExt.uiCallMainAction))
			return;

		int notice = paramIntent.getIntExtra("nofince", -1);
		switch (notice) {
		default:
			return;

		case 5007:
			UiCallMain.applyTopStatus(this.activity, R.string.calling_status_call_cancel);
			this.activity.scheduleUpdate(1000L);
			return;
		case 5009:
			if (ActivityNav.lineState != 2) {
				UiCallMain.applyTopStatus(this.activity, R.string.calling_status_start);
			}
			return;
		case 5010:
			if (ActivityNav.lineState != 2) {
				UiCallMain.applyTopStatus(this.activity, R.string.calling_status_ring);
			}
			if (this.activity.currentCall.ringing) {
			}
			return;
		case 5011:
			// The activity handler is given to ActivityNav before the status text is set and the
			// connected flag is raised.
			ActivityNav.getInstance().activityHandler = this.activity.handler;
			UiCallMain.applyTopText(this.activity, ActivityNav.getInstance().getStatusText(true));
			this.activity.setConnected(true);
			return;
		case 5015:
			this.activity.hangUp();
			return;
		case 5021:
			String body = paramIntent.getStringExtra("body");
			// An empty or missing "body" extra falls back to the calling_status_closeing text.
			String value = StringUtils.isEmpty(body) ? ResourceUtils.getString(R.string.calling_status_closeing) : body;
			UiCallMain.applyTopText(this.activity, value);
			return;
		case 5022:
			this.activity.startCallThread();
			this.activity.finish();
			return;
		case 5018:
		case 5019:
		case 5020:
			body = paramIntent.getStringExtra("body");
			if (!StringUtils.isEmpty(body)) {
				if (this.activity.topControl != null) {
					this.activity.topControl.setStatusText(body);
				}

				boolean shown;
				// 5019 opens the bind dialog, 5020 a message dialog of type 3 and 5018 one of type
				// 2; in each case the body is first put into the top status.
				if (notice == 5019) {
					shown = AppUtils.showBindDialog(this.activity, body, new CallDialogCloseListener(this));
				} else if (notice == 5020) {
					shown = AppUtils.showMessageDialog(this.activity, 3, body, new CallDialogCloseListener(this));
				} else {
					shown = AppUtils.showMessageDialog(this.activity, 2, body, new CallDialogCloseListener(this));
				}

				// If the dialog could not be shown, the two-second update is scheduled here
				// instead of waiting for the dialog's close listener.
				if(!shown)
					this.activity.scheduleUpdate(2000L);
			} else {
				UiCallMain.applyTopStatus(this.activity, R.string.calling_status_call_cancel);
				this.activity.scheduleUpdate(2000L);
				return;
			}
			return;

		case 5016:
			if ((this.activity.currentCall == null)
					|| (this.activity.handler == null)) {
				return;
			}

			String userName = this.activity.currentCall.displayName;
			String userId = String.valueOf(this.activity.currentCall.userId);
			// The name is replaced only while displayName still equals the userId text, for
			// example "10025" for user 10025; a name that differs from the id is never
			// overwritten.
			if(userName.equals(userId)) {
				if(!StringUtils.isEmpty(paramIntent.getStringExtra("name"))) {
					this.activity.currentCall.displayName = paramIntent.getStringExtra("name");
					this.activity.handler.sendEmptyMessage(5015);
					// The new name is stored through DataHolder and then broadcast to the main
					// dial screen as notice 5014 with the name and the uid.
					DataHolder.updateName(String.valueOf(this.activity.currentCall.uid),
							this.activity.currentCall.contactKey, this.activity.currentCall.displayName);

					Intent mainDialIntent = new Intent(BRExt.mainDialAction);
					mainDialIntent.putExtra("nofince", 5014);
					mainDialIntent.putExtra("name", this.activity.currentCall.displayName);
					mainDialIntent.putExtra("uid", this.activity.currentCall.uid);
					BRExt.sendBroadcastSafely(AppGlobals.application, mainDialIntent);
				}
			}
			return;

		case 5012:
			body = paramIntent.getStringExtra("body");
			if (!StringUtils.isEmpty(body))
				this.activity.showStatusText(body);
			else {
				this.activity.showStatusText(ResourceUtils.getString(R.string.calling_status_user_end));
			}

			return;
		case 5014:
			body = paramIntent.getStringExtra("body");
			int code = paramIntent.getIntExtra("code", 0);
			if (!StringUtils.isEmpty(body)) {
				UiCallMain.applyTopText(this.activity,
						ResourceUtils.getFormattedString(R.string.calling_status_server_error, new Object[] { body }));

				// Codes 106 and 107 use dialog type 1, or type 2 when the login info has
				// m_showMoney false; 112 uses type 3 and 113 the bind dialog. A shown dialog
				// returns early; otherwise, and for any other code, the two-second update runs.
				if ((code == 106) || (code == 107)) {
					int payType = 1;
					LoginInfo loginInfo = LoginApi
							.getLoginInfo(null, true);
					// When no login info is available, type 1 is kept.
					if (loginInfo != null) {
						if (!loginInfo.m_showMoney)
							payType = 2;
					}
					if(AppUtils.showMessageDialog(this.activity, payType, body, new CallDialogCloseListener(this)))
						return;
				} else if (code == 112) {
					if(AppUtils.showMessageDialog(this.activity, 3, body, new CallDialogCloseListener(this)))
						return;
				} else if (code == 113) {
					if(AppUtils.showBindDialog(this.activity, body, new CallDialogCloseListener(this)))
						return;
				}
			} else {
				UiCallMain.applyTopStatus(this.activity, R.string.calling_status_call_cancel);
			}

			this.activity.scheduleUpdate(2000L);
			return;
		case 5013:
			this.activity.scheduleUpdate(1000L);
		}
	}
}
