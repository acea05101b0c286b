/*
 * Lazily creates one partial wake lock and acquires or releases it, always under the instance
 * lock.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a call runs, so the call's network traffic goes on with the screen off.
 */
public final class WakeHelper {
	private static WakeHelper instance = null;
	private PowerManager.WakeLock wakeLock = null;

	public static synchronized WakeHelper getInstance() {
		if (instance == null) {
			instance = new WakeHelper();
		}
		return instance;
	}

	public final synchronized void acquire() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) AppGlobals.application.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voip:call");
		}
		// The isHeld check stops repeated acquire calls from stacking, so one release frees the
		// lock.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	public final synchronized void release() {
		// Before the first acquire there is no lock, so release does nothing.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
