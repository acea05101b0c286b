/*
 * A proximity sensor listener for the call screen. While ProximityHelper is enabled and the call
 * is not in callMode 2, a near reading shows backView and a far reading hides it. Accuracy changes
 * are ignored.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

import com.evsafen.voip.appUi.activity.UiCallMain;

public final class CallProximitySensor implements SensorEventListener {
	final UiCallMain activity;

	public CallProximitySensor(UiCallMain paramUiCallMain) {
		this.activity = paramUiCallMain;
	}

	@Override
	public final void onAccuracyChanged(Sensor paramSensor, int paramInt) {
	}

	@Override
	public final void onSensorChanged(SensorEvent paramSensorEvent) {
		// Any exception, such as one from a null currentCall, is swallowed and the overlay keeps
		// its current visibility.
		try {
			if ((ProximityHelper.isEnabled())
					&& (this.activity.currentCall.callMode != 2)) {
				if (ProximityHelper.isNear(paramSensorEvent)) {
					this.activity.backView.setVisibility(View.VISIBLE);
					return;
				}
				this.activity.backView.setVisibility(View.GONE);
				return;
			}
		} catch (Exception localException) {
		}
	}
}
