/*
 * Runs on UiLogin's looper and turns numeric messages from background work into UI changes. Codes
 * 0 and 6 reload the form, 2 toggles the keyboard, and 3 shows the update offer. Codes 4 and 5
 * open the main tab, and 10 autofills credentials and may start a login. Codes 506 to 508 report
 * download progress, completion and error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodManager;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiLogin;

/**
 * LoginUiHandler -- Handles UI messages for UiLogin.
 */
public final class LoginUiHandler extends Handler {

    final UiLogin uiLogin;

    public LoginUiHandler(UiLogin login) {
        this.uiLogin = login;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 0 and 6 both just reload the form.
            case 0:
            case 6:
                UiLogin.reloadForm(uiLogin);
                break;
            case 2:
                InputMethodManager imm = (InputMethodManager) uiLogin.getSystemService("input_method");
                // The keyboard is toggled rather than shown, so its state flips from whatever it
                // currently is.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case 3:
                // Update dialog
                UpgradeInfo updateInfo = (UpgradeInfo) msg.obj;
                // The UpgradeInfo is stored as the dialog's target so UpdateDialogListener can
                // read it back. The dialog is not cancelable, so only a button closes it.
                ConfirmDialog updateDialog = new ConfirmDialog(uiLogin);
                updateDialog.setTitle(R.string.checkupload_tip);
                updateDialog.setTarget(updateInfo);
                updateDialog.setMessage(updateInfo.m_desc);
                updateDialog.setCancelable(false);
                updateDialog.markDismissHandled();
                // State 2 offers only OK, which removes the cancel path.
                if (updateInfo.m_updateState != 2) {
                    updateDialog.setButtons(ButtonLayoutMode.OK_CANCEL,
                            uiLogin.serviceCallback);
                } else {
                    updateDialog.setButtons(ButtonLayoutMode.OK_ONLY,
                            uiLogin.serviceCallback);
                }
                updateDialog.show();
                break;
            case 4:
            // These are the two codes LoginStartTask sends; both re-enable the button and open the
            // main tab.
            case 5:
                UiLogin.getGotoLoginButton(uiLogin).setEnabled(true);
                UiLogin.openMainTab(uiLogin);
                break;
            case 10:
                // obj must be a String array of exactly two non-null entries, username then
                // password; anything else is ignored. Fields are always filled, but login starts
                // automatically only when both values have at least 6 characters and a connection
                // exists.
                if (msg.obj != null) {
                    String[] credentials = (String[]) msg.obj;
                    if (credentials != null && credentials.length == 2
                            && credentials[0] != null && credentials[1] != null) {
                        UiLogin.showLoginForm(uiLogin);
                        UiLogin.getUsernameEdit(uiLogin).setText(credentials[0]);
                        UiLogin.getPwdEdit(uiLogin).setText(credentials[1]);
                        UiLogin.setUsername(uiLogin, credentials[0]);
                        UiLogin.setPassword(uiLogin, credentials[1]);
                        if (credentials[0].length() >= 6
                                && credentials[1].length() >= 6) {
                            if (ChannelInfo.isConnected()) {
                                // markKilled makes LoginStartTask send 4 rather than 5 for this
                                // login.
                                UiLogin.markKilled(uiLogin);
                                UiLogin.getGotoLoginButton(uiLogin).setEnabled(false);
                                UiLogin.showLoadingState(uiLogin);
                                uiLogin.startLogin();
                            }
                        }
                    }
                }
                break;
            case 506:
                // Download progress
                Integer progress = (Integer) msg.obj;
                uiLogin.getPopupDialog().setTitle(ResourceUtils.getFormattedString(
                        R.string.checkupload_download_process,
                        new Object[]{Integer.valueOf(progress.intValue())}));
                break;
            case 507:
                // Download complete
                uiLogin.getPopupDialog().cancel();
                // The string from obj is kept in savedText and passed to AppStarter. The main
                // thread then sleeps 800 ms before the application restarts.
                uiLogin.savedText = (String) msg.obj;
                AppStarter.launch(uiLogin, uiLogin.savedText);
                SystemClock.sleep(800L);
                AppGlobals.application.restart(true);
                break;
            case 508:
                // Download error
                uiLogin.getPopupDialog().cancel();
                uiLogin.getActionSheet().setTitle(R.string.checkupload_tip);
                uiLogin.getActionSheet().setMessageRes(R.string.checkupload_download_error);
                // DownloadErrorListener reloads the login form once this sheet is answered.
                uiLogin.getActionSheet().setButtons(ButtonLayoutMode.OK_ONLY,
                        new DownloadErrorListener(this));
                uiLogin.getActionSheet().show();
                break;
        }
        // The superclass handler runs for every code, whether or not it was handled above.
        super.handleMessage(msg);
    }
}
