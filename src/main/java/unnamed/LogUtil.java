/*
 * Sends an exception's full stack trace to the Android log under the tag voip, at the caller's
 * priority.
 */
package unnamed;

import android.util.Log;

/**
 * Writes an exception to the system log at the given priority (android.util.Log.VERBOSE..ASSERT).
 */
public final class LogUtil {
	public static void log(int priority, Throwable e) {
		Log.println(priority, "voip", Log.getStackTraceString(e));
	}
}
