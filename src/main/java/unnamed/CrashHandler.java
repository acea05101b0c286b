/*
 * Installs as a single shared uncaught-exception handler. The first crash is written through
 * ErrorLogger, and every crash is then passed on to defaultHandler when one is set.
 */
package unnamed;

import android.content.Context;

/**
 * Logs an uncaught exception once, then hands it on to the handler that was there before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	static CrashHandler instance;
	public Context context;
	public Thread.UncaughtExceptionHandler defaultHandler;
	/** Set while a crash is being handled, so a crash inside the logging is not logged again. */
	public boolean reporting = false;

	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		if (!reporting) {
			reporting = true;
			ErrorLogger.logError(e);
		}
		// The check against this stops an endless loop when the previous handler is this same
		// instance.
		if (defaultHandler != null && defaultHandler != this)
			defaultHandler.uncaughtException(thread, e);
	}
}
