/*
 * A background start-up step for the login screen. It loads the stored profile, applies it to
 * SessionState unless errorMode is set, waits, and then sends message 0 to the login handler.
 * Failures while loading are ignored, so userInfo may stay null.
 */
package unnamed;

import android.os.SystemClock;

import com.evsafen.voip.appUi.activity.UiLogin;

public final class LoginInitThread extends Thread {
	final UiLogin login;

	public LoginInitThread(UiLogin paramUiLogin) {
		super();
		this.login = paramUiLogin;
	}

	@Override
	public final void run() {
		UiLogin login = this.login;
		try {
			if (login.loginHelper == null) {
				login.loginHelper = new ProfileStore();
			}
			login.userInfo = ProfileStore.loadProfile();
			if ((!login.errorMode) && (login.userInfo != null)) {
				SessionState
						.applyLoginInfo(login.userInfo);
			}
		} catch (Exception localException) {
		}
		// A positive timestamp is used as the delay in milliseconds; zero or a negative value
		// falls back to 1200 ms.
		if (login.timestamp > 0L)
			SystemClock.sleep(login.timestamp);
		else
			SystemClock.sleep(1200L);
		login.handler.sendEmptyMessage(0);
		// With no stored profile, the "shortcut" flag in "app_info" is set to true; once it is
		// true, the write is skipped.
		if ((login.userInfo == null)
				&& (!ShareInfo.getBooleanPref("app_info", "shortcut",
						false)))
			ShareInfo.putBooleanPref("app_info", "shortcut", true);
	}
}
