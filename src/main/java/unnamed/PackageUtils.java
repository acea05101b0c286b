/*
 * Reads the name through the application context, so any Context gives the same answer.
 */
package unnamed;

import android.content.Context;

/**
 * This app's package, as app markets name it.
 */
public final class PackageUtils {
	public static String getPackageName(Context context) {
		return context.getApplicationContext().getPackageName();
	}
}
