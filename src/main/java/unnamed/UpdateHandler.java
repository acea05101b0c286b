/*
 * A Handler that follows an update download for MainSetting. Message 506 puts the progress into
 * the popup title. Message 507 closes the dialogs, stores the string payload with setPendingValue
 * and asks for confirmation through UpdateInstallListener. Message 508 closes the dialogs and
 * shows the download error. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainSetting;

public final class UpdateHandler extends Handler {
    final MainSetting setting;

    public UpdateHandler(MainSetting paramMainSetting) {
        this.setting = paramMainSetting;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 508:
                this.setting.getPopupDialog().cancel();
                this.setting.getProgressDialog(Boolean.valueOf(false)).hide();
                this.setting.showMessageDialog(ResourceUtils.getString(R.string.checkupload_download_error));
                return;
            case 506:
                // obj must be an Integer; for example, 40 is formatted into
                // checkupload_download_process as the title.
                this.setting.getPopupDialog().setTitle(ResourceUtils.getFormattedString(R.string.checkupload_download_process, new Object[]{(Integer) msg.obj}));
                return;
            case 507:
                this.setting.getProgressDialog(Boolean.valueOf(false)).hide();
                this.setting.getPopupDialog().cancel();
                // The value must be stored before the dialog appears, because
                // UpdateInstallListener reads it back with getPendingValue when OK is pressed.
                MainSetting.setPendingValue(this.setting, (String) msg.obj);
                ConfirmDialog confirmDialog = new ConfirmDialog(this.setting);
                confirmDialog.setTitle(R.string.checkupload_tip);
                confirmDialog.setMessageRes(R.string.checkupload_insted_tip);
                confirmDialog.setButtons(ButtonLayoutMode.OK_CANCEL, new UpdateInstallListener(this));
                confirmDialog.show();
                break;
        }
    }
}
