/*
 * Stores small int and boolean values in a preferences file named per user, by appending
 * SessionState.userName to "app_info". Uses those values to report whether a numbered status value
 * has changed since it was last seen.
 */
package unnamed;

public final class AppInfoPrefs
		extends PrefsUtil
{
	public static String getAppInfoPrefName() {
		return "app_info" + SessionState.userName;
	}

	/**
	 * A null or empty userName falls back to the current session user's file.
	 */
	public static String getPrefNameFor(String userName) {
		if (userName != null
				&& !"".equals(userName))
			return "app_info" + userName;
		return getAppInfoPrefName();
	}

	/**
	 * Compares us_status_n_<request> with us_status_<request>. A stored 0 resets the last-seen
	 * value and returns false, and request 1 returns true whenever the number is nonzero.
	 * Otherwise, number 3 with last-seen 3 returns false, while number 3 with last-seen 1 saves 3
	 * and returns true.
	 */
	public static boolean updateUsStatus(int request) {
		boolean result = false;
		String usStatusNumber = "us_status_n_" + request;
		String usStatus = "us_status_" + request;
		int cur = AppInfoPrefs.getAppInfoInt(usStatusNumber, 0);
		if (cur == 0) {
			AppInfoPrefs.putAppInfoInt(usStatus, cur);
		} else {
			if (request == 1) {
				result = true;
			} else {
				// 历史值与当前值比较
				int last = AppInfoPrefs.getAppInfoInt(
						usStatus, 0);
				if (last == cur) {
					result = false;
				} else {
					AppInfoPrefs.putAppInfoInt(usStatus, cur);
					result = true;
				}
			}
		}
		return result;
	}

	public static boolean setUsStatusNumber(int request, int what) {
		return AppInfoPrefs.putAppInfoInt("us_status_n_" + request, what);
	}

	public static boolean putAppInfoInt(String key, int value) {
		return putIntPref(getAppInfoPrefName(), key, value);
	}

	public static boolean putAppInfoBoolean(String key, boolean value) {
		return putBooleanPref(getAppInfoPrefName(), key, value);
	}

	public static int getAppInfoInt(String key, int dft) {
		return getIntPref(getAppInfoPrefName(), key, dft);
	}

	public static boolean getAppInfoBoolean(String key, boolean dft) {
		return getBooleanPref(getAppInfoPrefName(), key, dft);
	}

}
