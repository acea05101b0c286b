/*
 * Each call builds a new controller with a new SDK_11 as its TabSdk.
 */
package unnamed;

import com.melvoto.library.phonesdk.SDK_11;

/**
 * Builds the smart bar tab controller on the phone SDK's action bar tabs.
 */
public final class SmartBarFactory {
	public static SmartBarController create() {
		return new SmartBarController(new SDK_11());
	}
}
