/*
 * Tapping the proximity overlay hides backView and resets ProximityHelper, undoing what
 * CallProximitySensor shows on a near reading.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.UiCallMain;

public final class ProximityOverlayClickListener implements View.OnClickListener {
	final UiCallMain activity;

	public ProximityOverlayClickListener(UiCallMain paramUiCallMain) {
		this.activity = paramUiCallMain;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.backView.setVisibility(View.GONE);
		ProximityHelper.reset();
	}
}
