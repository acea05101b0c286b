/*
 * A main-thread Handler that applies call progress messages to the UiCallMain views. Each message
 * code updates the name, the top status text, the bottom control mode, the picture or a countdown,
 * or ends the call by finishing or hanging up. Several codes also schedule a one-second follow-up
 * through scheduleUpdate. Any exception thrown while handling a message is turned into an error
 * report sent on a new ErrorReportThread instead of leaving handleMessage.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiCallMain;
import com.evsafen.voip.widget.CMT;

public final class CallMessageHandler extends Handler {
	final UiCallMain activity;

	public CallMessageHandler(UiCallMain paramUiCallMain) {
		this.activity = paramUiCallMain;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 5015:
				// A call that ended before this message came has no name left to show.
				if (UiCallMain.getNameView(this.activity) != null && this.activity.currentCall != null) {
					// Once any DTMF digits have been typed they are shown in place of the call's
					// display name.
					if ((this.activity.currentCall != null)
							&& (!StringUtils.isEmpty(this.activity.currentCall.dtmfDigits))) {
						this.activity.setDisplayName(this.activity.currentCall.dtmfDigits);
					} else {
						this.activity.setDisplayName(this.activity.currentCall.displayName);
					}
					this.activity.adjustNameSize();
				}
				break;
			case 5016:
				if ((this.activity.bottomControl != null)
						&& (this.activity.topControl != null)) {
					// Mode 1 is set here and mode 0 by message 5023; both need both controls to
					// exist.
					this.activity.bottomControl.setMode(1);
				}
				break;
			case 5023:
				if ((this.activity.bottomControl != null)
						&& (this.activity.topControl != null)) {
					this.activity.bottomControl.setMode(0);
				}
				break;
			case 5018:
				if ((this.activity.topControl != null)) {
					this.activity.topControl.setStatusText(msg.obj.toString());
				}
				break;
			case 5017:
				if ((this.activity.bottomControl != null)
						&& (this.activity.topControl != null)) {
					this.activity.topControl.setStatusText(msg.obj.toString());
				}
				break;
			case 5019:
				if (msg.obj != null) {
					// obj must be an Integer count of seconds. For example, 12 formats the wait
					// text with 12 and keeps the screen open, while 0 or a negative count finishes
					// the activity.
					int seconds = ((Integer) msg.obj).intValue();
					if (seconds > 0) {
						if (this.activity.bottomControl == null)
							return;

						String message = ResourceUtils.getFormattedString(R.string.calling_cols_end_wait, new Object[] { Integer.valueOf(seconds) });
						// An empty formatted string leaves the earlier countdown text in place.
						if (!StringUtils.isEmpty(message))
							this.activity.bottomControl.countdownText.setText(message);
						return;
					}
					this.activity.finish();
				}
				return;
			case 5010:
				// A null payload clears the top text. This message then schedules a one-second
				// update, whereas 5011 only sets the text.
				UiCallMain.applyTopText(this.activity, msg.obj == null ? "" : msg.obj.toString());
				this.activity.scheduleUpdate(1000L);
				return;
			case 5011:
				UiCallMain.applyTopText(this.activity, msg.obj == null ? "" : msg.obj.toString());
				return;
			case 5020:
				if ((this.activity.topControl != null)) {
					this.activity.topControl
							.setStatusText(ResourceUtils.getString(R.string.calling_backphone_tip));
				}
				break;
			case 5009:
				UiCallMain.updateTopStatus(this.activity);
				return;
			case 5008:
				String message = ResourceUtils
						.getString(R.string.calling_status_connection_error);
				// topControl is used here without a null check; any exception lands in the outer
				// catch and is reported.
				this.activity.topControl.setStatusText(message);
				this.activity.scheduleUpdate(1000L);
				return;
			case 5007:
				this.activity.finish();
				break;
			case 5021:
				this.activity.hangUp();
				return;
			case 5012:
				try {
					// A failure to open the VAttes view is only logged, so the one-second update
					// is still scheduled.
					ActivityRouter.start(ViewType.VAttes, this.activity, null);
				} catch (Exception e) {
					ErrorLogger.logError(e);
				}
				this.activity.scheduleUpdate(1000L);
				return;
			case 5014:
				// String payloads are skipped, so only a non-String object reaches the Bitmap
				// cast; a type other than Bitmap throws and is reported.
				if ((msg.obj == null)
						|| (this.activity.topControl == null)
						|| (String.class.equals(msg.obj.getClass()))) {
					return;
				}

				CMT topControl = this.activity.topControl;
				Bitmap icon = (Bitmap) msg.obj;
				if (icon != null) {
					topControl.pictureView.setImageBitmap(icon);
				}

				break;
			case 5013:
				if ((UiCallMain.getNameView(this.activity) != null)
						&& (this.activity.currentCall != null)
						&& (!StringUtils
								.isEmpty(this.activity.currentCall.dtmfDigits))) {
					this.activity.setDisplayName(this.activity.currentCall.dtmfDigits);
					this.activity.adjustNameSize();
				}
				break;
			case 5025:
				// A null payload falls back to the calling_status_closeing text.
				UiCallMain.applyTopText(this.activity, msg.obj == null ? ResourceUtils.getString(R.string.calling_status_closeing) : msg.obj.toString());
				return;
			case 5024:
				// Any payload other than the string "1", including null, shows ActivityNav's
				// status text; "1" refreshes through updateTopStatus instead.
				if ((msg.obj == null)
						|| (!msg.obj.equals("1"))) {
					String oldName = ActivityNav.getInstance().getStatusText(true);
					UiCallMain.showTopText(this.activity, oldName);
					return;
				}

				UiCallMain.updateTopStatus(this.activity);
				return;
			case 5022:
				if ((this.activity.topControl != null)) {
					this.activity.topControl.setStatusText(msg.obj.toString());
				}
				break;
			}
		} catch (Exception localException1) {
			// The report tags the failure with the message code, for example "call:5019", followed
			// by the exception message and the full stack trace.
			String errorMessage = "call:" + msg.what;
			StringBuilder buffer = ErrorReport.build(6, localException1.getMessage(), errorMessage);
			buffer.append(Log.getStackTraceString(localException1));
			ErrorReportThread thread = new ErrorReportThread(buffer.toString());
			thread.start();
		}
	}
}
