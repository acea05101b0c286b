/*
 * A lazily created singleton that holds the application context, used to flush Umeng's stored
 * records on demand.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's usage analytics (Umeng), bound to the application.
 */
public final class Analytics {
	static Analytics instance = null;
	final Context context;

	Analytics(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; it captures
	 * AppGlobals.application as it is at that first call.
	 */
	public static synchronized Analytics get() {
		if (instance == null)
			instance = new Analytics(AppGlobals.application);
		return instance;
	}

	/** Sends the page and event records kept so far; a failure is only logged. */
	public final void report() {
		try {
			MobclickAgent.flush(context);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
}
