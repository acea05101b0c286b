/*
 * Turns action bar tab callbacks into EventCallback events. Unselecting a tab reports nothing, and
 * a null callback drops every event.
 */
package unnamed;

import android.app.ActionBar;
import android.app.FragmentTransaction;

import com.melvoto.library.phonesdk.SDK_11;

/**
 * Passes action bar tab choices on: a newly selected tab gives event 1000, a tab selected again
 * gives 1001, each with the tab's tag (its index).
 */
public final class TabSelectListener implements ActionBar.TabListener {
	final SDK_11 sdk;
	final EventCallback callback;

	public TabSelectListener(SDK_11 sdk, EventCallback callback) {
		this.sdk = sdk;
		this.callback = callback;
	}

	@Override
	public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The tag is passed exactly as set on the tab, so receivers get whatever object addTabs
		// attached.
		if (callback != null)
			callback.onEvent(1000, tab.getTag());
	}

	@Override
	public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (callback != null)
			callback.onEvent(1001, tab.getTag());
	}
}
