/*
 * Handles taps on the login screen's views. The two agreement links and the help entry open the
 * VReadData view with different intent codes. The clear icons empty their field and hide
 * themselves. The login button checks the agreement box and the typed credentials before starting
 * a login or handing off to UiLogin.requestLogin. All state is read and written through UiLogin's
 * static accessors, so the username and password held by the activity are whatever was in the
 * fields at the moment of the tap.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiLogin;
import com.evsafen.voip.appUi.activity.UiRegister;

/**
 * LoginClickListener - UiLogin click handler.
 */
public final class LoginClickListener implements View.OnClickListener {

    private final UiLogin login;

    public LoginClickListener(UiLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // Taps on ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.reg_read_link:
                // Both agreement links open the same view and differ only in the intent code: 5
                // here and 8 below.
                ActivityRouter.start(ViewType.VReadData, login,
                        CallIntents.createNoFinceIntent(5));
                break;

            case R.id.reg_read_link2:
                ActivityRouter.start(ViewType.VReadData, login,
                        CallIntents.createNoFinceIntent(8));
                break;

            case R.id.view_user_login_username_delete:
                UiLogin.getUsernameEdit(login).setText("");
                UiLogin.getUsernameDelete(login).setVisibility(View.GONE);
                break;

            case R.id.view_user_login_pwd_delete:
                UiLogin.getPwdEdit(login).setText("");
                UiLogin.getPwdDelete(login).setVisibility(View.GONE);
                break;

            case R.id.view_user_login_lock_text:
                ActivityRouter.start(ViewType.VGetPwd, login, null);
                break;

            case R.id.view_user_login_goto_login: {
                // Login button clicked
                if (!UiLogin.getReadInfoCheckBox(login).isChecked()) {
                    ToastDialog toast = login.getProgressDialog(false);
                    toast.setTextRes(R.string.reg_read_server_check).showFor(2000L);
                    break;
                }

                // Hide keyboard
                InputMethodManager imm = (InputMethodManager) login.getSystemService("input_method");
                View focusView = login.getCurrentFocus();
                if (focusView != null) {
                    IBinder token = focusView.getWindowToken();
                    imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // The fields are copied untrimmed, so leading or trailing spaces count toward the
                // 6-character checks below.
                UiLogin.setUsername(login, UiLogin.getUsernameEdit(login).getText().toString());
                UiLogin.setPassword(login, UiLogin.getPwdEdit(login).getText().toString());

                // The username needs at least 6 characters. The null and empty tests are covered
                // by the length test, but they keep a null from throwing. Example: "abc12" has 5
                // characters, so the username error toast appears and no login starts.
                if (UiLogin.getUsername(login) != null && !"".equals(UiLogin.getUsername(login)) && UiLogin.getUsername(login).length() >= 6) {
                    if (UiLogin.getPassword(login).length() < 6) {
                        AppUtils.showToast(login, ResourceUtils.getString(R.string.user_login_pwd_error));
                        break;
                    }

                    // When connected, the button is disabled so a second tap cannot start a
                    // parallel login. It is re-enabled by LoginUiHandler on messages 4 and 5, and
                    // by LoginEventCallback on failures. When offline, UiLogin.requestLogin takes
                    // over instead.
                    if (ChannelInfo.isConnected()) {
                        UiLogin.getGotoLoginButton(login).setEnabled(false);
                        UiLogin.showLoadingState(login);
                        login.startLogin();
                    } else {
                        UiLogin.requestLogin(login);
                    }
                } else {
                    AppUtils.showToast(login, ResourceUtils.getString(R.string.user_login_username_error));
                }
                break;
            }

            case R.id.view_user_login_button_reg: {
                // Open register activity
                Intent intent = new Intent();
                Context ctx = login;
                Class<?> cls = UiRegister.class;
                // login is the activity itself, so the application-context fallback applies only
                // if it were null.
                ctx = (ctx == null) ? AppGlobals.application : ctx;
                intent.setClass(ctx, cls);
                ctx.startActivity(intent);
                break;
            }

            case R.id.view_user_login_help:
                // When offline, the settings dialog replaces the help page.
                if (!ChannelInfo.isConnected()) {
                    AppUtils.showSettingsDialog(login, null, 0);
                    break;
                }
                Intent helpIntent = CallIntents.createNoFinceIntent(1);
                ActivityRouter.start(ViewType.VReadData, login, helpIntent);
                break;
        }
    }
}
