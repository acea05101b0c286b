/*
 * Each static getter asks the telephony service through the application object and turns null into
 * ""; any exception, such as a refused permission, is caught, so callers always get a string.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The phone's ids and number. Where the platform refuses them (API 29+ or no permission) they are
 * "" (the IMEI falls back to the device id).
 */
public final class PhoneInfo {
	public TelephonyManager telephonyManager;
	public TelephonyInterface telephony;

	public static String getUdid() {
		try {
			// ANDROID_ID is read from the secure settings.
			return orEmpty(Settings.Secure.getString(AppGlobals.application.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei() {
		try {
			return orEmpty(phone().getDeviceId());
		} catch (Exception e) {
			// Only an exception falls back to getUdid; a null device id gives "".
			return getUdid();
		}
	}

	public static String getImsi() {
		try {
			return orEmpty(phone().getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	/** The SIM's own number. */
	public static String getNumber() {
		try {
			return orEmpty(phone().getLine1Number());
		} catch (Exception e) {
			return "";
		}
	}

	static TelephonyManager phone() {
		return (TelephonyManager) AppGlobals.application.getSystemService(Context.TELEPHONY_SERVICE);
	}

	static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
