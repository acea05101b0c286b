/*
 * Reads the stored profile at start-up and, when one exists, loads that account's settings; with
 * no profile nothing is loaded.
 */
package unnamed;

/**
 * Settings kept on the phone for the last user, restored at start-up.
 */
public final class LocalCache {
	/** Restores the last user's call settings (dial style, area code) before any login. */
	public static void restore() {
		UserProfile profile = ProfileStore.loadProfile();
		if (profile != null)
			SettingsHelper.load(profile.account);
	}
}
