/*
 * Handles the answer to the update prompt for the MainSetting of its CheckUploadLoader owner. On
 * OK with a mounted SD card, it replaces the progress dialog with a non-cancelable download popup
 * and starts an ImageLoader on the dialog's target, reporting to MainSetting's handler. Otherwise
 * it shows a warning when the card is missing and puts the update item's marker back.
 */
package unnamed;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainSetting;

final class UpdateConfirmListener implements ConfirmDialogCallback {
	final CheckUploadLoader owner;

	UpdateConfirmListener(CheckUploadLoader paramCheckUploadLoader) {
		this.owner = paramCheckUploadLoader;
	}

	@Override
	public final void onResult(DialogButton paramDialogButton,
			ConfirmDialog paramConfirmDialog, Object paramObject1,
			Object paramObject2) {
		if (paramDialogButton.equals(DialogButton.ok)) {
			if(FileUtil.isSdCardMounted()) {
				this.owner.setting.getProgressDialog(Boolean.valueOf(false)).hide();
				this.owner.setting.getPopupDialog().setCancelable(false);
				this.owner.setting.getPopupDialog().setTitle(R.string.checkupload_download_tip);
				this.owner.setting.getPopupDialog().show();
		        // getTarget() must not be null here, since toString is called on it to form the
		        // download source.
		        new ImageLoader(paramConfirmDialog.getTarget().toString(), MainSetting.getHandler(this.owner.setting)).start();
		        return;
			}
			else
				this.owner.setting.getProgressDialog(Boolean.valueOf(false)).setStyle(DialogStyle.WARNING).setTextRes(R.string.sdcard_no_exits).show(2);
		}
		// Reached on cancel and on a missing card, so the update marker returns whenever no
		// download starts.
		MainSetting.setItemVisibility(TipKey.Set_More_Update, this.owner.setting.listFour, 10, true);
	}
}
