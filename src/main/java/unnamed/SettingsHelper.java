/*
 * Reads and writes call settings through PrefsUtil. load reads from the file named for the given
 * user. The setters and getDisplayMode use the file named by getAppInfoPrefName, while setStatus
 * writes to the file of the user it is passed.
 */
package unnamed;

/**
 * The user's call settings kept per user: dial style, area code and show-number (display) mode.
 */
public final class SettingsHelper {
	/** Loads the user's dial style into AppGlobals.dialStyle and area code into AppGlobals.areaCode. */
	public static void load(String user) {
		String name = AppInfoPrefs.getPrefNameFor(user);
		AppGlobals.dialStyle = PrefsUtil.getIntPref(name, "dial_style", 0);
		// With nothing stored, the defaults are style 0 and an empty area code.
		AppGlobals.areaCode = PrefsUtil.getStringPref(name, "area_code", "");
	}

	public static boolean setDialStyle(int style) {
		return PrefsUtil.putIntPref(AppInfoPrefs.getAppInfoPrefName(), "dial_style", style);
	}

	public static boolean saveAreaCode(String areaCode) {
		return PrefsUtil.putStringPref(AppInfoPrefs.getAppInfoPrefName(), "area_code", areaCode);
	}

	/** Stores the user's display mode (1 = show-number service opened). */
	public static boolean setStatus(String user, int mode) {
		return PrefsUtil.putIntPref(AppInfoPrefs.getPrefNameFor(user), "display_mode", mode);
	}

	/** The current user's display mode; -1 while the show-number service is not opened. */
	public static int getDisplayMode() {
		return PrefsUtil.getIntPref(AppInfoPrefs.getAppInfoPrefName(), "display_mode", -1);
	}

	/** The show-number status: -1 service not opened, else 1 on or 0 off. */
	public static int getShowNumberStatus() {
		if (getDisplayMode() == -1)
			return -1;
		// Any stored mode other than -1 counts as opened. On or off then comes from DialUtil, not
		// from the stored mode.
		return DialUtil.getShowNumberStatusDefault() ? 1 : 0;
	}
}
