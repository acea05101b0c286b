/*
 * Wraps a TabSdk. attach sets up the action bar and then adds the tabs, detach removes them, and
 * setDialIcon changes the first tab's icon.
 */
package unnamed;

import android.app.TabActivity;

import com.evsafen.voip.appUi.MainTabUI;

/**
 * The main tabs as action bar tabs on a smart bar phone: built on attach, removed on detach; tab
 * choices go to the main tab's switch listener.
 */
public final class SmartBarController {
	final TabSdk sdk;

	SmartBarController(TabSdk sdk) {
		this.sdk = sdk;
	}

	public final void attach(TabActivity activity) {
		sdk.setupActionBar(activity);
		LoginInfo config = LoginApi.getLoginInfo(null, true);
		// The money tab shows when no login info is found or when its m_showMoney is set.
		// Activities that are not MainTabUI get no callback.
		sdk.addTabs(activity, config == null || config.m_showMoney, activity instanceof MainTabUI
				? new MainTabResultListener((MainTabUI) activity) : null);
	}

	public final void detach(TabActivity activity) {
		sdk.removeTabs(activity);
	}

	/** The dial tab (the first) shows iconRes. */
	public final void setDialIcon(MainTabUI ui, int iconRes) {
		sdk.setFirstTabIcon(ui, iconRes);
	}
}
