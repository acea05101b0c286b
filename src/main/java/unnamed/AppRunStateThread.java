/*
 * Reloads call records on a background thread, taking a first-run path chosen by the appRunState
 * flag. That flag lives in the shared "app_info" file, not in the per-user file AppInfoPrefs uses.
 */
package unnamed;

import android.os.SystemClock;

import com.evsafen.voip.ApplicationExt;

public final class AppRunStateThread extends Thread {
	final ApplicationExt app;

	public AppRunStateThread(ApplicationExt application, String name) {
		super(name);
		app = application;
	}

	@Override
	public final void run() {
		boolean vaildState = ShareInfo
				.getBooleanPref("app_info", "appRunState", true);
		if (vaildState) {
			CallRecordManager.register();
			// Polls once a second, up to 300 times (about five minutes), for a login before
			// reloading; the flag is then cleared so later runs take the else branch.
			int timeout = 300;
			while (timeout-- > 0 && !SessionState.isLoggedIn())
				SystemClock.sleep(1000);
			CallRecordManager.getInstance().reload();
			ShareInfo.putBooleanPref("app_info",
					"appRunState", false);
		} else {
			CallRecordManager.getInstance().reload();
			CallRecordManager.register();
		}
	}
}
