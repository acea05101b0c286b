/*
 * Reacts to result codes from the login flow. Code 1 runs a one-time update check: if an update is
 * available, it re-enables the login button and posts message 3 with the UpgradeInfo to UiLogin's
 * handler; otherwise it calls prepareLogin. Codes 2, 3 and 4 are failures. They release
 * LoginHelper, restore the form and the login button, and reuse UiLogin's shared action sheet as
 * an error dialog with a single OK button.
 */
package unnamed;

import android.os.Message;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiLogin;

/**
 * LoginEventCallback -- Callback for login events.
 */
public final class LoginEventCallback implements EventCallback {

    private final UiLogin uiLogin;

    public LoginEventCallback(UiLogin login) {
        this.uiLogin = login;
    }

    @Override
    public void onEvent(int resultCode, Object obj) {
        switch (resultCode) {
            case 1: {
                // The initialized flag limits the update check to one run per UiLogin.
                // LoginStartTask also sets this flag, so a code 1 that arrives after login has
                // begun is ignored.
                if (!UiLogin.isInitialized(uiLogin)) {
                    UiLogin.markInitialized(uiLogin);
                    UpgradeInfo updateInfo = LoginApi.fetchUpdateInfo(null, true);

                    // An m_updateState above 0 means an update is on offer. Null info or a state
                    // of 0 skips straight to prepareLogin.
                    if (updateInfo != null && updateInfo.m_updateState > 0) {
                        if (UiLogin.getGotoLoginButton(uiLogin) != null) {
                            UiLogin.getGotoLoginButton(uiLogin).setEnabled(true);
                        }
                        // pendingFlag ensures message 3 (built into the update dialog by
                        // LoginUiHandler) is queued at most once.
                        synchronized (uiLogin.pendingFlag) {
                            if (!uiLogin.pendingFlag) {
                                Message msg = new Message();
                                msg.what = 3;
                                msg.obj = updateInfo;
                                uiLogin.handler.sendMessage(msg);
                                uiLogin.pendingFlag = true;
                            }
                        }
                    } else {
                        uiLogin.prepareLogin();
                    }
                }
                break;
            }

            // Codes 2 and 4 may carry a reason in obj. Null shows the timeout text, an empty
            // string shows the generic response text, and anything else is shown as
            // obj.toString().
            case 2:
            case 4: {
                LoginHelper.release();
                UiLogin.showLoginForm(uiLogin);
                UiLogin.getGotoLoginButton(uiLogin).setEnabled(true);
                // The shared sheet is cancelled before it is reconfigured, so whatever it was
                // showing is closed first.
                uiLogin.getActionSheet().cancel();

                ConfirmDialog dialog = uiLogin.getActionSheet();
                dialog.setTitle(R.string.diao_title_string);
                dialog.setIconMode(DialogStyle.ERROR);
                dialog.setCancelable(true);
                dialog.setButtons(ButtonLayoutMode.OK_ONLY, null);

                if (obj == null) {
                    dialog.setMessageRes(R.string.http_network_timerout);
                } else {
                    dialog.setMessage(StringUtils.isEmpty(obj.toString())
                            ? ResourceUtils.getString(R.string.http_network_response) : obj.toString());
                }
                dialog.show();
                break;
            }

            // Code 3 follows the same path as 2 and 4, but always uses the timeout text and
            // ignores obj.
            case 3: {
                // Timeout
                LoginHelper.release();
                UiLogin.showLoginForm(uiLogin);
                UiLogin.getGotoLoginButton(uiLogin).setEnabled(true);
                uiLogin.getActionSheet().cancel();

                ConfirmDialog dialog = uiLogin.getActionSheet();
                dialog.setTitle(R.string.diao_title_string);
                dialog.setIconMode(DialogStyle.ERROR);
                dialog.setCancelable(true);
                dialog.setButtons(ButtonLayoutMode.OK_ONLY, null);
                dialog.setMessageRes(R.string.http_network_timerout);
                dialog.show();
                break;
            }
        }
    }
}
