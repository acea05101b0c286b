/*
 * Click handler for the bottom bar that always asks for tab 2, ignoring whether the switch
 * happened.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.MainBarMenu;

/**
 * The recharge tab of the bottom bar: switches to tab 2.
 */
public final class ChargeTabClickListener implements View.OnClickListener {
	final MainBarMenu bar;

	public ChargeTabClickListener(MainBarMenu bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View v) {
		bar.switchTab(2);
	}
}
