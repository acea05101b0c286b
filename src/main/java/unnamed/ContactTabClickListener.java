/*
 * Switches the main bottom bar to tab 1 when the contacts tab is clicked.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.MainBarMenu;

/**
 * The contacts tab of the bottom bar: switches to tab 1.
 */
public final class ContactTabClickListener implements View.OnClickListener {
	final MainBarMenu bar;

	public ContactTabClickListener(MainBarMenu bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View v) {
		bar.switchTab(1);
	}
}
