/*
 * logError always writes to logcat under the tag "voip". The file copy starts only after init has
 * set logFile; before that it is skipped.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * Logs caught exceptions to the system log and to error.log in the app's files (restarted past
 * 256 KB).
 */
public final class ErrorLogger {
	static File logFile;

	/** AppGlobals.init calls this once application is set. */
	public static void init() {
		logFile = new File(AppGlobals.application.getFilesDir(), "error.log");
	}

	/** A failing write is dropped. */
	public static void logError(Throwable e) {
		Log.w("voip", e);
		if (logFile == null)
			return;
		// Append mode is passed only while the file is under 256 KB. At or past that size
		// FileWriter truncates the file, so it starts again with this entry.
		try (FileWriter out = new FileWriter(logFile, logFile.length() < 256 * 1024)) {
			out.write(new Date() + " " + Log.getStackTraceString(e) + "\n");
		} catch (Exception ignored) {
		}
	}
}
