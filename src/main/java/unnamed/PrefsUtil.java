/*
 * Static wrappers around SharedPreferences that read or write one key of a named file, opened in
 * private mode from AppGlobals.application. Getters return the caller's default (0 for
 * getLongPref) when the file cannot be opened or reading throws. Setters return the result of a
 * synchronous commit, or false on failure. Exceptions go to ErrorLogger instead of propagating, so
 * a null application before AppGlobals.init shows up only as a log entry and a default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsUtil {
	public static long getLongPref(String prefName, String key) {
		// This getter takes no default, so a missing key or any failure yields 0.
		long value = 0;
		try {
			SharedPreferences prefs = AppGlobals.application
					.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if (prefs != null)
				value = prefs.getLong(key, 0);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return value;
	}

	public static String getStringPref(String prefName, String key,
			String dft) {
		try {
			SharedPreferences prefs = AppGlobals.application
					.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if (prefs != null)
				return prefs.getString(key, dft);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return dft;
	}

	public static boolean putIntPref(String prefName, String key,
			int value) {
		boolean result = false;
		try {
			SharedPreferences prefs = AppGlobals.application
					.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(key, value);
				// commit writes before returning, so the boolean reports whether the value was
				// stored, and the calling thread waits for the write.
				result = editor.commit();
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return result;
	}

	public static boolean putLongPref(String prefName, String key,
			long value) {
		boolean result = false;
		try {
			SharedPreferences prefs = AppGlobals.application
					.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong(key, value);
				result = editor.commit();
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return result;
	}

	public static boolean putBooleanPref(String prefName, String key,
			boolean value) {
		boolean result = false;
		try {
			SharedPreferences prefs = AppGlobals.application
					.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(key, value);
				result = editor.commit();
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return result;
	}

	public static int getIntPref(String prefName, String key, int dft) {
		try {
			SharedPreferences prefs = AppGlobals.application
					.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			// getInt throws ClassCastException if the key holds another type; that is caught,
			// logged and answered with dft.
			if (prefs != null)
				return prefs.getInt(key, dft);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return dft;
	}

	public static boolean putStringPref(String prefName, String key,
			String value) {
		boolean result = false;
		try {
			SharedPreferences prefs = AppGlobals.application
					.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(key, value);
				result = editor.commit();
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return result;
	}

	public static boolean getBooleanPref(String prefName, String key,
			boolean dft) {
		try {
			SharedPreferences prefs = AppGlobals.application
					.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if (prefs != null)
				return prefs.getBoolean(key, dft);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return dft;
	}

}
