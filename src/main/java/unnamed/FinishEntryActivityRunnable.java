/*
 * Holds the activity from its constructor and, when run, finishes it unless it is already
 * finishing, so a second run does nothing.
 */
package unnamed;

import android.app.Activity;

/**
 * Run a while after a WeChat request opened the main tabs: closes the WeChat entry activity
 * left behind them.
 */
public final class FinishEntryActivityRunnable implements Runnable {
	final Activity activity;

	public FinishEntryActivityRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
