/*
 * Restores the login form for every event unless obj equals DialogButton.ok; a null obj therefore
 * also restores the form.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.UiLogin;

/**
 * LoginResultCallback -- EventCallback for login operation.
 */
public final class LoginResultCallback implements EventCallback {

    private final UiLogin uiLogin;

    public LoginResultCallback(UiLogin login) {
        this.uiLogin = login;
    }

    @Override
    public void onEvent(int resultCode, Object obj) {
        if (!DialogButton.ok.equals(obj)) {
            UiLogin.showLoginForm(uiLogin);
        }
    }
}
