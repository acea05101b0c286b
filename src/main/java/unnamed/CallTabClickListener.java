/*
 * Click handler for the bottom bar's call tab, built on MainBarMenu.switchTab and its tabListener.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.MainBarMenu;

/**
 * The call tab: switches to the dial tab; when that tab is already showing, the tab's own
 * listener (the dial pad toggle) gets event 0 instead.
 */
public final class CallTabClickListener implements View.OnClickListener {
	final MainBarMenu bar;

	public CallTabClickListener(MainBarMenu bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View v) {
		// A false result from switchTab(0) means no switch happened; without a listener the click
		// then does nothing.
		if (!bar.switchTab(0) && bar.tabListener != null)
			bar.tabListener.onEvent(0, bar);
	}
}
