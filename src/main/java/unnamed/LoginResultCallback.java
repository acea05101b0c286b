package unnamed;

import com.evsafen.voip.appUi.activity.UiLogin;

/**
 * LoginResultCallback -- ResultCallback2 for login operation.
 */
public final class LoginResultCallback implements ResultCallback2 {

    private final UiLogin uiLogin;

    public LoginResultCallback(UiLogin login) {
        this.uiLogin = login;
    }

    @Override
    public void onResult(int resultCode, Object obj) {
        if (!DialogButton.ok.equals(obj)) {
            UiLogin.showLoginForm(uiLogin);
        }
    }
}
