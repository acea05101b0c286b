/*
 * isNear both answers and updates the shared dismissed flag, so it should see every sensor event;
 * reset and prepare set that flag from outside.
 */
package unnamed;

import android.hardware.SensorEvent;

/**
 * Decides when the call screen is blanked by the proximity sensor: only while a call rings or
 * talks, and not again after the user unblanked it until the phone has been moved away.
 */
public final class ProximityHelper {
	/** Set when the user closed the blank view; cleared by a "far" reading or a new screen. */
	private static boolean dismissed = false;

	public static boolean isEnabled() {
		return ActivityNav.callState == 3 || ActivityNav.callState == 4;
	}

	/**
	 * Near is a distance below 5 cm and below the sensor's range.
	 */
	public static boolean isNear(SensorEvent event) {
		float distance = event.values[0];
		// Example: a sensor with range 5 that reports 5 when uncovered reads far, because 5 is not
		// below 5; a reading of 0 reads near unless the user dismissed the blank view.
		boolean near = distance < 5.0F && distance < event.sensor.getMaximumRange();
		if (!near) {
			dismissed = false;
		}
		return near && !dismissed;
	}

	/**
	 * The user closed the blank view: keep it off until the sensor reads far again.
	 */
	public static void reset() {
		dismissed = true;
	}

	/**
	 * The call screen is shown again: blanking may start afresh.
	 */
	public static void prepare() {
		dismissed = false;
	}
}
