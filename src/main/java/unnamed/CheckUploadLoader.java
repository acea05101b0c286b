/*
 * Checks for an upgrade in two phases through the same callback. Off the UI thread it queries the
 * server, turns the outcome into an UpgradeInfo, stores it on the task and completes the task. On
 * the UI thread it reads that result back and either shows a message or offers a download dialog.
 * A transport failure and a server-level failure both become an UpgradeInfo with state -1 that
 * carries the error text as its description.
 */
package unnamed;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainSetting;

/**
 * 检查更新
 *
 */

public final class CheckUploadLoader implements ResultCallback {

    /**
     * Settings screen that gets the tip, the message dialog and the confirm dialog.
     */
    final MainSetting setting;

    public CheckUploadLoader(MainSetting view) {
        setting = view;
    }

    @Override
    public void onResult(ActivityResult result) {
        if (!result.onUiThread) {
            AuthResult authResult = ServerApi.checkUpgrade();
            UpgradeInfo info = null;
            // success reports whether the transport call worked, and isSuccess whether the server
            // accepted it; each failure takes its message from a different place.
            if (authResult.success) {
                if (authResult.isSuccess()) {
                    info = LoginApi.parseUpgrade(authResult.getData(), false);
                } else {
                    info = new UpgradeInfo();
                    info.m_updateState = -1;
                    info.m_desc = authResult.getMessage();
                }
            } else {
                info = new UpgradeInfo();
                info.m_updateState = -1;
                info.m_desc = authResult.errorMessage;
            }
            result.getTask().setResult(new ActivityResult(info));
            result.getTask().complete();
        } else {
            // Clears the progress tip before any outcome is handled, including a null result.
            setting.showTip((String) null, true);
            if (result.data == null) {
                return;
            }
            UpgradeInfo info = (UpgradeInfo) result.data;
            int type = info.m_updateState;
            // State 0, state -1 or an empty download URL all end in a plain message: -1 shows the
            // error text, and the other cases show the checkupload_success string.
            if (0 == type || -1 == type
                    || StringUtils.isEmpty(info.m_downUrl)) {
                setting.showMessageDialog(-1 == type ? info.m_desc : ResourceUtils.
                        getString(R.string.checkupload_success));
                return;
            }

            ConfirmDialog confirmDialog = new ConfirmDialog(setting);
            confirmDialog.setTitle(R.string.checkupload_tip);
            confirmDialog.setTarget(info.m_downUrl);
            confirmDialog.setMessage(info.m_desc);
            confirmDialog.setButtons(ButtonLayoutMode.OK_CANCEL,
                    new UpdateConfirmListener(this));
            confirmDialog.show();

        }
    }
}
