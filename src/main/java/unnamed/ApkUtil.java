/*
 * Asks the package manager about one package and turns any lookup failure, such as an unknown
 * name, into null instead of an exception.
 */
package unnamed;

import android.content.pm.PackageInfo;

/**
 * Looks up installed packages.
 */
public final class ApkUtil {
	/** The installed package's info, or null when it is not installed. */
	public static PackageInfo findInstalled(String packageName) {
		try {
			return AppGlobals.application.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			return null;
		}
	}
}
