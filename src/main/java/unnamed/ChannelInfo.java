/*
 * Static values read by other code: platformType, and channel filled by load(). Network helpers
 * all go through network(), which yields null instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * The client's platform and channel, and the network state the app's online steps check.
 */
public final class ChannelInfo {
	/** 4 = this Android client; ServerApi adds its common params only for it. */
	public static int platformType = 4;
	public static String channel = null;

	public static void load() {
		channel = TextResources.getChannel();
	}

	/** True while the phone has a connected network. */
	public static boolean isConnected() {
		// A network that exists but is still connecting gives false.
		NetworkInfo info = network();
		return info != null && info.isConnected();
	}

	/** The network's type name ("WIFI", "MOBILE"), "none" without one. */
	public static String getNetworkType() {
		NetworkInfo info = network();
		return info == null ? "none" : info.getTypeName();
	}

	/** "" when it cannot be read. */
	public static String getMacAddress() {
		// Any failure, including a missing Wi-Fi service, also gives "".
		try {
			String mac = ((WifiManager) AppGlobals.application.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Asks the ConnectivityManager afresh on every call; nothing is cached.
	 */
	static NetworkInfo network() {
		try {
			return ((ConnectivityManager) AppGlobals.application.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}
}
