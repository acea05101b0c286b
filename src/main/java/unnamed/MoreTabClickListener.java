/*
 * Any click on the view it is attached to asks the bottom bar to switch to tab index 3.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.MainBarMenu;

/**
 * The settings tab of the bottom bar: switches to tab 3.
 */
public final class MoreTabClickListener implements View.OnClickListener {
	final MainBarMenu bar;

	public MoreTabClickListener(MainBarMenu bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View v) {
		bar.switchTab(3);
	}
}
