/*
 * When OK is pressed in the install prompt, passes MainSetting and the value saved by
 * UpdateHandler to AppStarter.launch. Any other button does nothing.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.MainSetting;

final class UpdateInstallListener implements ConfirmDialogCallback {
	final UpdateHandler handler;

	UpdateInstallListener(UpdateHandler paramUpdateHandler) {
		this.handler = paramUpdateHandler;
	}

	@Override
	public final void onResult(DialogButton paramDialogButton,
			ConfirmDialog paramConfirmDialog, Object paramObject1,
			Object paramObject2) {
		if (paramDialogButton.equals(DialogButton.ok))
			AppStarter.launch(this.handler.setting, MainSetting
					.getPendingValue(this.handler.setting));
	}
}
