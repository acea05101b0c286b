/*
 * Runs the blocking LoginHelper login on its own thread, using the username and password stored on
 * UiLogin.
 */
package unnamed;

import android.os.SystemClock;

import com.evsafen.voip.appUi.activity.UiLogin;

/**
 * LoginThread -- Performs login in background.
 */
public final class LoginThread extends Thread {

    private final UiLogin uiLogin;

    public LoginThread(UiLogin login) {
        this.uiLogin = login;
    }

    @Override
    public void run() {
        // With no profile loaded yet, it waits 2.5 seconds before logging in.
        if (uiLogin.userInfo == null) {
            SystemClock.sleep(2500L);
        }
        LoginHelper loginHelper = LoginHelper.getInstance();
        loginHelper.login(UiLogin.getUsername(uiLogin), UiLogin.getPassword(uiLogin), false);
    }
}
