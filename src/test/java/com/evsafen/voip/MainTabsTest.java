/*
 * Tests drive the tab host that follows login, against a StubServer holding account alice01. The
 * helpers switch tabs through the global AppGlobals.mainTab, drain Robolectric's queue of started
 * activities, advance the main looper's clock for delayed dialogs, and find the showing dialog of
 * a given class. The tests cover tab switching and the dial-pad toggle, the settings mark, the
 * menu-key grid, back and exit, the promo and system tip that follow login, link routing, balance
 * refresh and push setup. Server data for the promo and tip is set through MainTabs before login,
 * because the host asks for it while logging in.
 */
package com.evsafen.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.evsafen.voip.appUi.MainTabUI;
import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.appUi.activity.MainContact;
import com.evsafen.voip.appUi.activity.MainDial;
import com.evsafen.voip.appUi.activity.MainMomey;
import com.evsafen.voip.appUi.activity.MainSetting;
import com.tordano.packet.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.MainTabs;
import stub.StubServer;
import unnamed.ActionRouter;
import unnamed.AppGlobals;
import unnamed.DataSource;
import unnamed.LoginApi;
import unnamed.NewTipPrefs;
import unnamed.ProfileStore;
import unnamed.PromoDialog;
import unnamed.SystemTipDialog;
import unnamed.TipKey;

/**
 * The main tab host's jobs from the app's start: tab bar, menu key, exit, promo and system tip,
 * links, the balance refresh and push.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		server.addAccount("alice01", "secret1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Returns the activity shown after login, which is the dial tab; callers cast it to MainDial
	 * where needed.
	 */
	static Activity login() {
		return Screens.login(Screens.launch(), "alice01", "secret1", 15000);
	}

	static Activity tab(int barId) {
		// Clicks a bar button on the global host and returns the tab activity it now shows.
		AppGlobals.mainTab.findViewById(barId).performClick();
		return Screens.tab(AppGlobals.mainTab);
	}

	/** The last activity started since the previous call. */
	static Intent started() {
		// Drains the queue and keeps the last entry; null when nothing started. Tests call it once
		// beforehand to discard earlier starts, so the next call returns only the start under
		// test.
		Intent last = null, next;
		while ((next = shadowOf(AppGlobals.application).getNextStartedActivity()) != null)
			last = next;
		return last;
	}

	/** Lets the main looper's clock run on, so that delayed messages (the tip's 1.5 s) come due. */
	static void later(long millis) {
		// Delayed messages run only when the paused looper's clock reaches their time; idle alone
		// would leave the tip's 1.5 s post waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static <T extends Dialog> T shown(Class<T> type) {
		// Among all dialogs shown so far, returns the first one of the class that is still
		// showing. It returns null otherwise, which lets assertNull check that nothing appeared.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (type.isInstance(d) && d.isShowing())
				return type.cast(d);
		return null;
	}

	static void menuItem(Activity screen, int position) {
		// Only a key-down is sent. The menu grid is then read from the latest dialog and clicked
		// by position with a null view.
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.widgetview_system_menu_list);
		grid.performItemClick(null, position, 0);
		Screens.idle(0);
	}

	@Test
	public void barSwitchesTabsMarksThemAndTogglesTheDialPad() {
		MainDial dial = (MainDial) login();
		assertEquals(MainContact.class, tab(R.id.widgettview_tabbuttombar_contact).getClass());
		// Bar index: contact is 1, charge is 2, and settings is 3, the value the "index" extra
		// opens below.
		assertEquals(1, AppGlobals.mainTab.barMenu.selectedTab);
		assertEquals(MainMomey.class, tab(R.id.widgettview_tabbuttombar_charge).getClass());
		assertEquals(2, AppGlobals.mainTab.barMenu.selectedTab);
		// Returning to the call tab gives the same MainDial instance. Each further tap on the call
		// button flips the dial pad: VISIBLE, then GONE, then VISIBLE again.
		assertSame(dial, tab(R.id.widgettview_tabbuttombar_call));
		assertEquals(View.VISIBLE, dial.mainPanel.getVisibility());
		tab(R.id.widgettview_tabbuttombar_call);
		assertEquals(View.GONE, dial.mainPanel.getVisibility());
		tab(R.id.widgettview_tabbuttombar_call);
		assertEquals(View.VISIBLE, dial.mainPanel.getVisibility());
		// Another screen opens the tab host on a tab by the "index" extra.
		MainTabUI host = (MainTabUI) Screens.start(new Intent(AppGlobals.application, MainTabUI.class).putExtra("index", 3));
		assertEquals(MainSetting.class, Screens.tab(host).getClass());
		assertEquals(3, host.barMenu.selectedTab);
	}

	@Test
	public void newMarkShowsOnItsSettingsRowUntilTheRowIsOpened() {
		// The tip is set before login so the settings row at key 8 starts with its mark shown.
		// Opening the row hides the mark and clears the stored tip.
		NewTipPrefs.setTip(TipKey.Set_More_Dial, true);
		login();
		MainSetting settings = (MainSetting) tab(R.id.widgettview_tabbuttombar_more);
		View mark = ((unnamed.SettingItemView) settings.listFour.itemMap.get(8)).rightIcon;
		assertEquals(View.VISIBLE, mark.getVisibility());
		settings.listFour.itemMap.get(8).performClick();
		Screens.idle(0);
		assertEquals(View.GONE, mark.getVisibility());
		assertFalse(NewTipPrefs.getTip(TipKey.Set_More_Dial));
	}

	@Test
	public void menuKeyOpensTheGridMenuWhoseItemsExitOrOpenSpeedDial() {
		Activity login = Screens.launch();
		// Position 0 asks to confirm exit on the login screen, but opens speed dial (an
		// EntityActivity) after login.
		menuItem(login, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("确定要退出吗？"));
		confirm.dismiss();
		Activity dial = Screens.login(login, "alice01", "secret1", 15000);
		menuItem(dial, 0);
		Activity speedDial = Screens.follow(dial);
		assertEquals(EntityActivity.class, speedDial.getClass());
		assertTrue(Screens.texts(speedDial.getWindow().getDecorView()).contains("快捷拨号"));
	}

	@Test
	public void backGoesHomeAndExitFromSettingsClosesTheApp() {
		// Registers a launcher activity with a MAIN/HOME filter, so the home intent sent by the
		// back key resolves to a known component.
		ComponentName home = new ComponentName("com.android.launcher", "com.android.launcher.Home");
		shadowOf(AppGlobals.application.getPackageManager()).addActivityIfNotPresent(home);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		shadowOf(AppGlobals.application.getPackageManager()).addIntentFilterForActivity(home, filter);
		login();
		Activity settings = tab(R.id.widgettview_tabbuttombar_more);
		started();
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home, started().getComponent());
		// Back only sends the user home; the host keeps running.
		assertFalse(AppGlobals.mainTab.isFinishing());

		Screens.click(settings, R.id.ui_tab_more_exit_app);
		// Confirming exit finishes the host. The VoipService stop comes only when the finishing
		// host is paused, so the pause is driven by hand.
		ShadowDialog.getLatestDialog().findViewById(R.id.widgetiew_dialogs_dialogs_button_ok).performClick();
		Screens.idle(0);
		assertTrue(AppGlobals.mainTab.isFinishing());
		new android.app.Instrumentation().callActivityOnPause(AppGlobals.mainTab); // the host pauses the finishing screen
		Intent stopped = shadowOf(AppGlobals.application).getNextStoppedService();
		assertEquals(com.evsafen.voip.platform.VoipService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void promoAfterLoginShowsTheServersPromoAndOkOpensItsLink() {
		// Promo 7 has two title parts with one color each. The dialog shows them joined as "春节大促".
		// Its link opens the recharge tab.
		MainTabs.of(server).promo(7, new String[] { "春节", "大促" }, new String[] { "#ff0000", "#0000ff" },
				"充值送话费", "去看看", "uhuacall://ui_recharge");
		login();
		PromoDialog promo = shown(PromoDialog.class);
		assertEquals("[春节大促, 充值送话费, 去看看]", Screens.texts(promo.getWindow().getDecorView()).toString());
		promo.okButton.performClick();
		Screens.idle(0);
		assertFalse(promo.isShowing());
		assertEquals(MainMomey.class, Screens.tab(AppGlobals.mainTab).getClass());
	}

	@Test
	public void systemTipAfterLoginShowsAndOkOpensItsInAppPage() {
		// The tip's link carries URL-encoded parameters. The opened EntityActivity receives the
		// decoded url in its "url" extra.
		MainTabs.of(server).tip(9, "系统通知", "新版本上线", "查看",
				"uhuacall://ui_openurl?target=self&mini_title=%E5%85%AC%E5%91%8A&url=http%3A%2F%2Fnews.example.com%2Fa");
		login();
		// The tip is posted 1.5 s after login, so the clock must move on before the dialog exists.
		later(1500);
		SystemTipDialog tip = shown(SystemTipDialog.class);
		assertEquals("[系统通知, 新版本上线, 查看]", Screens.texts(tip.getWindow().getDecorView()).toString());
		started();
		tip.okButton.performClick();
		Intent page = started();
		assertEquals(EntityActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://news.example.com/a", page.getStringExtra("url"));
		// Pressing OK also clears the host's systipActive flag.
		assertFalse(AppGlobals.mainTab.systipActive);
	}

	@Test
	public void promoShowsOncePerLoginAndTheSameTipNotAgainTheSameDay() {
		// Promo 7 and tip 9 both have empty button texts and links. They are only dismissed here.
		MainTabs.of(server).promo(7, new String[] { "大促" }, new String[] { "#ff0000" }, "", "", "")
				.tip(9, "通知", "内容", "", "");
		login();
		later(1500);
		shown(SystemTipDialog.class).cancelButton.performClick();
		shown(PromoDialog.class).closeButton.performClick();
		// A later refresh of the tabs after a login asks again: nothing new to show.
		AppGlobals.mainTab.refresh(true, true);
		later(1500);
		assertNull(shown(PromoDialog.class));
		assertNull(shown(SystemTipDialog.class));
		// A new tip from the server shows after the next login refresh.
		MainTabs.of(server).tip(10, "新通知", "第二条", "", "");
		// Tip 10 is new, so after another login refresh it shows, while promo 7 stays hidden.
		assertTrue(LoginApi.refresh());
		AppGlobals.mainTab.refresh(true, true);
		later(1500);
		assertEquals("新通知", shown(SystemTipDialog.class).titleView.getText().toString());
	}

	@Test
	public void linksInTextDialOpenScreensAndTheBrowser() {
		Activity dial = login();
		TextView text = new TextView(dial);
		text.setText("<a href=\"tel:13800138000\">客服</a> <a href=\"uhuacall://ui_recharge\">充值</a>"
				+ " <a href=\"http://www.example.com/a\">网页</a>");
		// Returns true after turning the three anchors into clickable spans. The span array is
		// then indexed in text order: tel, app action, then web.
		assertTrue(ActionRouter.linkifyTextView(dial, text));
		Spanned spans = (Spanned) text.getText();
		ClickableSpan[] links = spans.getSpans(0, spans.length(), ClickableSpan.class);
		assertEquals(3, links.length);
		// A number link goes the app's own dial way: once a country is set, the call-mode sheet.
		DataSource.saveCountry("+86", "中国");
		links[0].onClick(text);
		Screens.idle(0);
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择拨打方式"));
		links[1].onClick(text);
		assertEquals(MainMomey.class, Screens.tab(AppGlobals.mainTab).getClass());
		started();
		// Plain web links go to an ACTION_VIEW intent with the URL as data.
		links[2].onClick(text);
		Intent browser = started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/a", browser.getDataString());
		// An action link this version doesn't know tells the user to update.
		assertTrue(ActionRouter.handleUrl(dial, "uhuacall://nothing", true, null));
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前系统版本不支持该功能"));
	}

	@Test
	public void balanceRefreshStoresTheServersBalanceAndShowsItOnTheDialTab() {
		server.accounts.get("alice01").balance = 12.5;
		MainDial dial = (MainDial) login();
		// The stored balance keeps two decimals: 12.5 becomes "12.50", and the dial tab later
		// shows 30.00 as "30".
		assertTrue(Screens.waitFor(() -> "12.50".equals(ProfileStore.getBalance()), 5000));
		server.accounts.get("alice01").balance = 30;
		Screens.click(dial, R.id.main_dial_money_layout);
		assertTrue(Screens.waitFor(() -> "30.00".equals(ProfileStore.getBalance()), 5000));
		assertTrue(Screens.waitFor(() -> "30".equals(dial.getMoneyText().getText().toString()), 5000));
		// With the session gone the server refuses, and the stored balance stays.
		server.accounts.get("alice01").token = "expired";
		server.accounts.get("alice01").balance = 1;
		Screens.click(dial, R.id.main_dial_money_layout);
		// With the token changed, the refresh is refused. After 1.5 s the stored value must still
		// be the last good "30.00".
		Screens.idle(1500);
		assertEquals("30.00", ProfileStore.getBalance());
	}

	@Test
	public void appStartsPushWithItsNotificationLayout() {
		Screens.launch();
		// PushManager here records its state in static fields; builder 11 must use the app's push
		// layout and title id.
		assertTrue(PushManager.started);
		assertEquals(R.layout.widgetview_push_layout, PushManager.builders.get(11).layoutId);
		assertEquals(R.id.push_notification_title, PushManager.builders.get(11).titleId);
	}
}
