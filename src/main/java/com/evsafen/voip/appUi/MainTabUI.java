/*
 * Hosts the login tab and the four main tabs in one TabHost and keeps tabState in step with the
 * set that is shown. onCreate registers this object as AppGlobals.mainTab, builds all five tabs
 * and restores a stored session if there is one, then calls refresh or select. refresh(true, ...)
 * moves to MAIN and shows the bar; select(1) moves back to LOGIN and hides it. Tab switches go
 * through selectTab and switchTo, which check the index against TAB_CLASSES and do nothing outside
 * MAIN. Other code reaches the host through the mainTabAction receiver and the static helpers,
 * which take the instance explicitly.
 */
package com.evsafen.voip.appUi;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TabHost;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiLogin;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.widget.MainBarMenu;

import unnamed.AppGlobals;
import unnamed.ButtonLayoutMode;
import unnamed.ConfirmDialog;
import unnamed.DialogOkHandler;
import unnamed.DialogButton;
import unnamed.EventCallback;
import unnamed.MainTabConfirmListener;
import unnamed.MainTabPauseListener;
import unnamed.MainTabHandler;
import unnamed.MainTabExitListener;
import unnamed.MainTabReceiver;
import unnamed.MainTabResultListener;
import unnamed.MainTabResumeListener;
import unnamed.MarketInfo;
import unnamed.ProfileStore;
import unnamed.SessionState;
import unnamed.TabBarHelper;
import unnamed.TabState;
import unnamed.UserProfile;

/**
 * The tab host. While nobody is logged in it shows the login tab; after login it shows the four
 * main tabs (0 dial, 1 contacts, 2 recharge, 3 settings) switched by the bottom bar. Tab tags are
 * the tab activities' class names.
 */
public class MainTabUI extends TabActivity {

	/** The main tabs by index; named so that the host needs only the tab it shows. */
	static final String[] TAB_CLASSES = { "com.evsafen.voip.appUi.activity.MainDial",
			"com.evsafen.voip.appUi.activity.MainContact",
			"com.evsafen.voip.appUi.activity.MainMomey",
			"com.evsafen.voip.appUi.activity.MainSetting" };

	/**
	 * Stays LOGIN until refresh shows the main tabs; switchTo and onNewIntent read it to decide
	 * whether a main tab may be shown.
	 */
	public TabState tabState = TabState.LOGIN;

	public boolean promoPending = false;

	public boolean promoActive = false;

	public boolean systipActive = false;

	public boolean systipHandled = false;

	public Handler handler;

	public TabBarHelper tabBarHelper;

	public MainBarMenu barMenu;

	/** Set when the server offers the app market; null leaves the market entry in settings. */
	public MarketInfo marketInfo;

	MainTabReceiver receiver;

	/**
	 * The main tab to open when the main tabs first appear. refresh resets it to 0 once it is
	 * used, so a later return from login opens tab 0 unless a new index arrives.
	 */
	int startIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so that the listeners and the receiver created below can reach
		// this instance. onDestroy clears it only if it still points here.
		AppGlobals.mainTab = this;
		setContentView(R.layout.view_main_tab);
		tabBarHelper = TabBarHelper.create(this);
		barMenu = (MainBarMenu) findViewById(R.id.view_main_tab_bar);
		barMenu.init(this);
		barMenu.selected = true;
		barMenu.switchListener = new MainTabResultListener(this);
		handler = new MainTabHandler(this);
		receiver = new MainTabReceiver(this);
		// Only mainTabAction broadcasts reach this host; refresh sends its own promo and tip
		// requests on the same action.
		registerReceiver(receiver, new IntentFilter(BRExt.mainTabAction));
		startIndex = getIntent().getIntExtra("index", 0);
		// The login tab comes first, so that it is the one shown until a session exists; the main
		// tabs' activities start when they are first shown.
		TabHost host = getTabHost();
		host.addTab(host.newTabSpec(UiLogin.class.getName()).setIndicator("")
				.setContent(new Intent(this, UiLogin.class)));
		// Each main tab's tag is its class name from TAB_CLASSES, and switchTo later passes that
		// name to setCurrentTabByTag. The array order therefore fixes the indices 0 to 3 that the
		// bar and selectTab use.
		for (String name : TAB_CLASSES)
			host.addTab(host.newTabSpec(name).setIndicator(name)
					.setContent(new Intent().setClassName(this, name)));
		// A session stored by an earlier login, and not logged out since, opens the main tabs.
		UserProfile stored = ProfileStore.loadProfile();
		// The stored profile is applied only when no session is live yet, so a running session is
		// never overwritten by the stored one.
		if (!SessionState.isLoggedIn() && stored != null && stored.loggedIn)
			SessionState.applyLoginInfo(stored);
		// select(1) is the login mode, so a start without a session stays on the login tab with
		// the bar hidden.
		if (SessionState.isLoggedIn())
			refresh(true, false);
		else
			select(1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Outside MAIN the index is kept in startIndex for refresh. For example, index 2 sent
		// while the login tab shows opens the recharge tab after login.
		if (intent.hasExtra("index")) {
			if (tabState == TabState.MAIN)
				selectTab(intent.getIntExtra("index", 0));
			else
				startIndex = intent.getIntExtra("index", 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		new MainTabResumeListener(this).onEvent(0, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs only when the activity is finishing, so a plain pause, such as another activity
		// opening on top, does not trigger the event-1 work.
		if (isFinishing())
			new MainTabPauseListener(this).onEvent(1, null);
	}

	@Override
	protected void onDestroy() {
		// Caught because unregisterReceiver throws when the receiver is not registered; the bar
		// release and the global reset below must still run.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		TabBarHelper.release(tabBarHelper, this);
		// Cleared only if it still points here, since a newer instance may already have replaced
		// it.
		if (AppGlobals.mainTab == this)
			AppGlobals.mainTab = null;
		super.onDestroy();
	}

	/**
	 * Shows the main tabs when a session exists and they are not shown yet.
	 */
	public void refresh() {
		if (tabState != TabState.MAIN && SessionState.isLoggedIn())
			refresh(true, false);
	}

	/**
	 * Shows the main tabs. After a login, afterLogin also asks for the promo and the system tip.
	 */
	public void refresh(boolean main, boolean afterLogin) {
		if (!main) {
			select(1);
			return;
		}
		// Entered only on the change from LOGIN to MAIN, so a second refresh while MAIN is shown
		// keeps the current tab.
		if (tabState != TabState.MAIN) {
			tabState = TabState.MAIN;
			barMenu.setVisibility(View.VISIBLE);
			barMenu.refreshMoneyVisibility();
			// startIndex is used once here: for example, 3 opens settings and leaves 0 for the
			// next login.
			int index = startIndex;
			startIndex = 0;
			barMenu.selectTab(index);
			// Called after tabState is set to MAIN, because switchTo returns at once otherwise.
			switchTo(index, false);
		}
		// The promo request (5013) and the system tip request (5014) go out as broadcasts on this
		// host's own action. MainTabReceiver therefore handles them after this call returns, not
		// inline.
		if (afterLogin) {
			Intent promo = new Intent(BRExt.mainTabAction);
			promo.putExtra("nofince", 5013);
			BRExt.sendBroadcastSafely(this, promo);
			Intent tip = new Intent(BRExt.mainTabAction);
			tip.putExtra("nofince", 5014);
			BRExt.sendBroadcastSafely(this, tip);
		}
	}

	/**
	 * Mode 1 goes back to the login tab (logout, switch user); any other mode shows the main tabs.
	 */
	public void select(int mode) {
		if (mode != 1) {
			refresh(true, false);
			return;
		}
		tabState = TabState.LOGIN;
		// The bar is hidden here and shown again only by refresh, so its visibility always follows
		// tabState.
		getTabHost().setCurrentTabByTag(UiLogin.class.getName());
		barMenu.setVisibility(View.GONE);
	}

	public void selectTab(int index) {
		selectTab(index, true);
	}

	/**
	 * Opens a main tab; mark also moves the bottom bar's mark to it.
	 */
	public void selectTab(int index, boolean mark) {
		// Out-of-range indices, such as -1 or 4, are ignored before the bar is touched, so the bar
		// and the host stay in agreement.
		if (index < 0 || index >= TAB_CLASSES.length)
			return;
		if (mark)
			barMenu.selectTab(index);
		switchTo(index, false);
	}

	/**
	 * Shows a main tab's activity. fromBar tells a switch that came from the action bar, whose
	 * icon then leaves the bottom bar as it is.
	 */
	public void switchTo(int index, boolean fromBar) {
		// fromBar is not read here. The tabState check stops a main tab from opening over the
		// login tab.
		if (tabState != TabState.MAIN || index < 0 || index >= TAB_CLASSES.length)
			return;
		getTabHost().setCurrentTabByTag(TAB_CLASSES[index]);
	}

	/**
	 * Does the exit's clean-up, then tells the callback (event 1) to close the tabs.
	 */
	public void confirmExit(EventCallback callback) {
		// Triggers DialogOkHandler's OK result directly, with no dialog shown, before the callback
		// hears event 1 with this host.
		new DialogOkHandler().onResult(DialogButton.ok, null, null, null);
		if (callback != null)
			callback.onEvent(1, this);
	}

	/**
	 * Asks whether to exit; OK exits the app.
	 */
	public static void exit(Activity activity) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle(R.string.app_exit_title);
		dialog.setMessageRes(R.string.app_exit_message);
		// The listener is bound to AppGlobals.mainTab, not to the activity passed in, so the
		// answer reaches the tab host even when a tab's activity shows the dialog.
		dialog.setButtons(ButtonLayoutMode.OK_CANCEL, new MainTabConfirmListener(AppGlobals.mainTab));
		dialog.show();
	}

	/**
	 * Exits from the menu: the same confirmation as exit.
	 */
	public static void launch(Context context) {
		// Contexts that are not activities are ignored, since the dialog needs an activity to show
		// in.
		if (context instanceof Activity)
			exit((Activity) context);
	}

	public static void exitApp(MainTabUI tab) {
		// Sends an OK result to MainTabExitListener without showing any dialog; a null host does
		// nothing.
		if (tab != null)
			new MainTabExitListener(tab).onResult(DialogButton.ok, null, null, null);
	}

	public static void finishTabs(MainTabUI tab) {
		tab.finish();
	}

	public static void refreshTabs(MainTabUI tab) {
		if (tab.barMenu != null)
			tab.barMenu.refreshMoneyVisibility();
	}

	public static TabHost tabHostOf(MainTabUI tab) {
		return tab.getTabHost();
	}
}
