/*
 * Acts on the update dialog's buttons, reading the UpgradeInfo that LoginUiHandler stored as the
 * dialog target.
 */
package unnamed;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiLogin;

/**
 * UpdateDialogListener -- Handles OK/Cancel on update dialog.
 */
public final class UpdateDialogListener implements ConfirmDialogCallback {

    private final UiLogin uiLogin;

    public UpdateDialogListener(UiLogin login) {
        this.uiLogin = login;
    }

    @Override
    public void onResult(DialogButton button, ConfirmDialog dialog, Object data, Object extra) {
        UpgradeInfo info = (UpgradeInfo) dialog.getTarget();

        if (DialogButton.ok.equals(button)) {
            // Download starts only with a mounted SD card. ImageLoader receives uiLogin.handler,
            // where messages 506 to 508 are handled. Without a card, a brief toast is shown and
            // the form reloads.
            if (FileUtil.isSdCardMounted()) {
                PopupDialog popup = uiLogin.getPopupDialog();
                popup.setCancelable(false);
                popup.setTitle(R.string.checkupload_download_tip);
                popup.show();
                ImageLoader loader = new ImageLoader(info.m_downUrl, uiLogin.handler);
                loader.start();
            } else {
                ToastDialog toast = uiLogin.getProgressDialog(false);
                toast.setTextRes(R.string.sdcard_no_exits);
                toast.showFor(500L);
                UiLogin.reloadForm(uiLogin);
            }
        } else if (DialogButton.cancel.equals(button)) {
            // Cancel on an optional update (state 1) continues to login, and on state 2 restarts
            // the app. Any other state leaves the screen as it is.
            if (info.m_updateState == 1) {
                uiLogin.prepareLogin();
            }
            if (info.m_updateState == 2) {
                AppGlobals.application.restart(true);
            }
        }
    }
}
