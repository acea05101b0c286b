/*
 * Declares the action bar tab operations SmartBarController drives: setting up the bar, adding or
 * removing the main tabs, and changing the first tab's icon.
 */
package unnamed;

import android.app.TabActivity;
import android.view.View;

/**
 * Action bar tabs of the phone SDK (com.melvoto.library.phonesdk.SDK_11), used on phones with a
 * smart bar instead of the bottom bar.
 */
public interface TabSdk {
	void setupActionBar(TabActivity activity);

	void enableHardwareLayer(View view);

	/** True when the first tab's icon was set. */
	boolean setFirstTabIcon(TabActivity activity, int iconRes);

	/** Adds the main tabs (tags 0, 1, [2 with money], 3); the callback gets their selections. */
	boolean addTabs(TabActivity activity, boolean withMoney, EventCallback callback);

	boolean removeTabs(TabActivity activity);
}
