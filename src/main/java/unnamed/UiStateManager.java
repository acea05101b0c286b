/*
 * Holds one lazily created ContactIndex of open activities and finishes them on request.
 */
package unnamed;

import android.app.Activity;

import com.evsafen.voip.appUi.activity.UiCallMain;

/**
 * The registry of open screens: each BaseActivity by its hashCode, in the order they opened. The
 * code calls ensureInitialized() before acting on it.
 */
public final class UiStateManager {
	public static ContactIndex instance;

	public static void ensureInitialized() {
		if (instance == null)
			instance = new ContactIndex();
	}

	public static ContactIndex getInstance() {
		ensureInitialized();
		return instance;
	}

	public static void removeActivity(Activity activity) {
		// The key is the activity's hashCode boxed to an Integer.
		getInstance().remove(Integer.valueOf(activity.hashCode()));
	}

	public static void finishAll() {
		finishScreens(true);
	}

	/**
	 * Closes the screens stacked over the main tabs (the tabs' own activities stay); the call
	 * screen only when all is true (exit, logout), so a tab switch leaves a running call's screen.
	 */
	public static void finishScreens(boolean all) {
		ContactIndex open = getInstance();
		// Newest first; a finishing BaseActivity leaves the registry at once.
		for (int i = open.size() - 1; i >= 0; i--) {
			// valueAt returns an Object, which is cast here; null entries are skipped below.
			Activity activity = (Activity) open.valueAt(i);
			// Activities that have a parent are skipped. With all false, a UiCallMain stays open.
			if (activity != null && activity.getParent() == null && (all || !(activity instanceof UiCallMain)))
				activity.finish();
		}
	}
}
