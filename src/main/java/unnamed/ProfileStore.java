/*
 * Two stores: the profile lives in the "user_profile" preferences, written whole by save and key
 * by key by reset, updatePassword, setMode and updateStatus; the balance lives in the preference
 * file that AppInfoPrefs names. Every write uses commit, so it blocks until written and returns
 * whether it succeeded.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last user's login ({@link UserProfile}) and the user's balance in private preferences.
 * Status 1 is logged in, 2 logged out.
 */
public final class ProfileStore {
	static final String PREF_NAME = "user_profile";

	static SharedPreferences prefs() {
		return AppGlobals.application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** The stored profile, or null when no user has logged in yet. */
	public static UserProfile loadProfile() {
		SharedPreferences p = prefs();
		// The account key alone decides whether a profile exists; missing keys fall back to
		// defaults, such as networkEnabled true.
		String account = p.getString("account", null);
		if (StringUtils.isEmpty(account))
			return null;
		UserProfile profile = new UserProfile();
		profile.account = account;
		profile.password = p.getString("password", "");
		profile.userId = p.getLong("userId", 0L);
		profile.sessionKey = p.getString("sessionKey", "");
		// Only status 1 counts as logged in; 0 and 2 both load as false.
		profile.loggedIn = p.getInt("status", 0) == 1;
		profile.autoLogin = p.getBoolean("autoLogin", false);
		profile.savePassword = p.getBoolean("savePassword", false);
		profile.networkEnabled = p.getBoolean("networkEnabled", true);
		profile.disabled = p.getBoolean("disabled", false);
		profile.loginTime = p.getLong("loginTime", 0L);
		return profile;
	}

	/** Replaces the stored profile. */
	public static boolean save(UserProfile profile) {
		// A null userId is stored as 0, the same value loadProfile gives when nothing is stored;
		// save writes status 1 or 0 only, and other values come through updateStatus.
		return prefs().edit().putString("account", profile.account)
				.putString("password", profile.password)
				.putLong("userId", profile.userId == null ? 0L : profile.userId.longValue())
				.putString("sessionKey", profile.sessionKey)
				.putInt("status", profile.loggedIn ? 1 : 0)
				.putBoolean("autoLogin", profile.autoLogin)
				.putBoolean("savePassword", profile.savePassword)
				.putBoolean("networkEnabled", profile.networkEnabled)
				.putBoolean("disabled", profile.disabled)
				.putLong("loginTime", profile.loginTime).commit();
	}

	/** Marks the stored profile logged in again with the current session (id, key, time). */
	public static boolean reset() {
		// Keeps the stored account, password and settings, and takes the id, key and login time
		// from the live session.
		return prefs().edit().putLong("userId", SessionState.userId.longValue())
				.putString("sessionKey", SessionState.sessionKey).putInt("status", 1)
				.putLong("loginTime", TimeUtil.now()).commit();
	}

	/** Stores a new password for the stored profile. */
	public static boolean updatePassword(String password) {
		return prefs().edit().putString("password", password).commit();
	}

	/** Stores the login mode (0 = normal). */
	public static boolean setMode(int mode) {
		return prefs().edit().putInt("mode", mode).commit();
	}

	/** Stores the login status (2 = logged out). */
	public static boolean updateStatus(int status) {
		return prefs().edit().putInt("status", status).commit();
	}

	/** Stores the current user's balance, its expiry and its status (1 = forbidden). */
	public static boolean saveAccountInfo(String money, String exceedTime, int status) {
		String name = AppInfoPrefs.getAppInfoPrefName();
		// The && chain stops at the first failed write, so a false result can leave earlier values
		// already saved.
		return PrefsUtil.putStringPref(name, "money", money)
				&& PrefsUtil.putStringPref(name, "money_exceedtime", exceedTime)
				&& PrefsUtil.putIntPref(name, "money_status", status);
	}

	/** The current user's balance, expiry and status ("1" = forbidden), as saveAccountInfo stored them. */
	public static String[] getMoneyInfo() {
		String name = AppInfoPrefs.getAppInfoPrefName();
		// The status int is returned as text, "0" when none is stored.
		return new String[] { getBalance(), PrefsUtil.getStringPref(name, "money_exceedtime", ""),
				String.valueOf(PrefsUtil.getIntPref(name, "money_status", 0)) };
	}

	/** The current user's stored balance, "0" before any is known. */
	public static String getBalance() {
		return PrefsUtil.getStringPref(AppInfoPrefs.getAppInfoPrefName(), "money", "0");
	}
}
