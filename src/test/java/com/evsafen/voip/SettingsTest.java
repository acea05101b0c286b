/*
 * Drives the settings tab and the pages it opens through Robolectric, starting from a fresh login
 * against a StubServer that holds the single account alice01/secret1. Each test logs in with
 * Screens.settings, opens a row or button, follows the screen it started, then checks both what
 * the UI shows and what reached the server (accounts, messages, feedback). The static helpers do
 * the driving: row finds a settings row by id, open and dialTab tap and return the next screen,
 * dial types on the keypad, and dialogText reads whatever the latest dialog says. Setup resets
 * AppGlobals statics and starts the server before each test, and teardown stops it, so no test
 * sees another's state.
 */
package com.evsafen.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.appUi.activity.MainDial;
import com.evsafen.voip.appUi.activity.MainSetting;
import com.evsafen.voip.appUi.activity.UiCallMain;
import com.evsafen.voip.appUi.activity.UiProperty;
import com.evsafen.voip.appUi.activity.util.CounrySelect;
import com.tordano.packet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.Settings;
import stub.StubServer;
import unnamed.AppGlobals;
import unnamed.DataSource;
import unnamed.NewTipPrefs;
import unnamed.ShareInfo;
import unnamed.TipKey;

/**
 * The settings tab and its pages, from the app's start, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Started in startServer and stopped in stopServer, so every test gets a new one; tests read
	 * its accounts, messages and feedback to prove what the app actually sent.
	 */
	StubServer server;

	@Before
	public void startServer() throws Exception {
		// The app's statics outlive a test: start each from the default dial style and area code.
		AppGlobals.dialStyle = 0;
		AppGlobals.areaCode = "";
		server = StubServer.start();
		// Every test logs in as alice01 with secret1, so the account has to exist before any
		// screen starts.
		server.addAccount("alice01", "secret1");
	}

	@After
	public void stopServer() {
		// JUnit runs this after each test whether it passed or failed, so a failed test still
		// frees the server for the next one.
		server.stop();
	}


	/**
	 * Looks in listOne first and then in listFour, so a row id has to be unique across both lists.
	 * An id found in neither gives null, and open then throws a NullPointerException on
	 * performClick.
	 */
	static View row(MainSetting s, int id) {
		View v = s.listOne.itemMap.get(id);
		return v != null ? v : s.listFour.itemMap.get(id);
	}

	/** Taps a settings row and returns the screen it opened. */
	static Activity open(MainSetting s, int id) {
		row(s, id).performClick();
		// Returns whatever screen Screens.follow finds started from s. When the tap starts
		// nothing, as with the network off, the first test expects s itself back.
		return Screens.follow(s);
	}

	static Activity dialTab() {
		// Goes through AppGlobals.mainTab, so a login that set mainTab has to come before this.
		AppGlobals.mainTab.findViewById(R.id.widgettview_tabbuttombar_call).performClick();
		return Screens.tab(AppGlobals.mainTab);
	}

	/** Types the digits on the dial tab's keypad and taps call. */
	static void dial(Activity dial, String digits) {
		// Each digit is turned into a view id by resource name; for example '7' looks up
		// widgetview_dial_keyboard_key_7. A character with no such id makes getIdentifier return
		// 0, and that click finds no view.
		for (char c : digits.toCharArray())
			Screens.click(dial, dial.getResources().getIdentifier("widgetview_dial_keyboard_key_" + c, "id",
					dial.getPackageName()));
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_dial);
	}

	/** The texts of the dialog shown last, also once a timed tip has hidden itself. */
	static String dialogText() {
		// getLatestDialog still returns a dialog after it has hidden, which is why a timed tip can
		// be read after it is gone. If no dialog was ever shown, the result is the empty string.
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder out = new StringBuilder();
		if (d != null)
			collect(d.getWindow().getDecorView(), out);
		return out.toString();
	}

	static void collect(View v, StringBuilder out) {
		// Walks the view tree depth first and appends every TextView's text followed by '|'.
		// Button labels are included because Button extends TextView. Callers only use contains,
		// so the order of the texts does not matter.
		if (v instanceof TextView)
			out.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	static void clickOk() {
		// The latest dialog must have this OK button, or findViewById returns null and the click
		// throws. Screens.idle(0) then runs whatever the click posted.
		ShadowDialog.getLatestDialog().findViewById(R.id.widgetiew_dialogs_dialogs_button_ok).performClick();
		Screens.idle(0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	static String loadedUrl(Activity page) {
		// Only works on a page whose layout has the read_data_web WebView. The shadow records the
		// last URL it was asked to load, so the tests fetch that URL themselves when they need its
		// content.
		return shadowOf((WebView) page.findViewById(R.id.read_data_web)).getLastLoadedUrl();
	}

	/** Runs the main looper's tasks due within the given time (the page's delayed steps). */
	static void later(long millis) {
		// Calls Screens.idle(300) first and then moves the main looper's clock forward by millis,
		// running every task posted with a delay up to that point. For example, a task posted 2000
		// ms ahead runs within later(2100) but not within later(600).
		Screens.idle(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void rowsShowWithValuesAndOpenTheirPages() {
		MainSetting s = Screens.settings("alice01", "secret1");
		// These are exact lists, so adding, removing or reordering a row in either list breaks
		// this assert.
		assertEquals(List.of("免费赚话费", "账号管理", "账户查询", "资费查询"), Screens.texts(s.listOne));
		assertEquals(List.of("拨号方式", "去应用市场评分", "检查更新", "1.0", "关于我们"), Screens.texts(s.listFour));
		// Row ids are the keys of itemMap: 4 opens the account manager, 8 the dial settings page,
		// 1 a web page, 2 a row that needs the network, and 11 the about page.
		Activity manager = open(s, 4);
		assertEquals(UiProperty.class, manager.getClass());
		assertEquals("alice01", text(manager, R.id.view_user_manager_accout_name));
		assertEquals(UiProperty.class, open(s, 8).getClass());
		// The web page's URL has to carry the session id (sid) as a query parameter.
		assertTrue(loadedUrl(open(s, 1)).contains("/ad/webworklist.php?sid="));
		// With the network off, a row that needs it shows the network dialog and opens nothing.
		shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(s, open(s, 2));
		// The dialog text is also passed as the assert message, so a failure prints what the
		// dialog actually said.
		assertTrue(dialogText(), dialogText().contains(s.getString(R.string.http_setting_no_open)));
	}

	@Test
	public void newBadgeShowsUntilItsRowIsOpened() {
		// The flag is stored before the settings screen is built, so the row already sees it when
		// it is created.
		NewTipPrefs.setTip(TipKey.Set_More_Dial, true);
		MainSetting s = Screens.settings("alice01", "secret1");
		assertEquals(View.VISIBLE, ((unnamed.SettingItemView) row(s, 8)).rightIcon.getVisibility());
		open(s, 8);
		// Opening the row both hides the icon and clears the stored flag, so the badge does not
		// come back the next time the screen is built.
		assertEquals(View.GONE, ((unnamed.SettingItemView) row(s, 8)).rightIcon.getVisibility());
		assertFalse(NewTipPrefs.getTip(TipKey.Set_More_Dial));
	}

	@Test
	public void dialStyleIsSavedAndDialTabFollowsIt() {
		MainSetting s = Screens.settings("alice01", "secret1");
		Activity page = open(s, 8);
		// With AppGlobals.dialStyle reset to 0 in setup, the page starts with the select option
		// ticked.
		assertTrue(checked(page, R.id.dialsetting_select_check));
		// Picks zhebo, callback motel and call audio. The last tap brings up a dialog, which
		// clickOk confirms.
		Screens.click(page, R.id.dialsetting_zhebo);
		Screens.click(page, R.id.dialsetting_callback_motel);
		Screens.click(page, R.id.ui_view_call_setting_open_call_audio_layout);
		clickOk();
		// The page is closed and opened again, so the ticks checked below come from saved settings
		// rather than from the old views.
		page.finish();
		Activity again = open(s, 8);
		assertTrue(checked(again, R.id.dialsetting_zhebo_check));
		assertFalse(checked(again, R.id.dialsetting_select_check));
		assertTrue(checked(again, R.id.dialsetting_callback_motel_check));
		assertFalse(checked(again, R.id.dialsetting_callback_auto_check));
		assertTrue(checked(again, R.id.ui_view_call_setting_open_call_audio_check));
		// The audio choice also has to reach the VoiceConfig singleton, which is what the calls
		// read.
		assertTrue(unnamed.VoiceConfig.getInstance().echoEnabled);
		again.finish();
		// Direct dialing: the call screen opens at once, with no menu to ask.
		DataSource.saveCountry("86", "中国");
		Activity dial = dialTab();
		dial(dial, "13800138000");
		assertEquals(UiCallMain.class, Screens.follow(dial).getClass());
	}

	@Test
	public void showNumberBoxOpensTheServiceWhileNotOpened() {
		Activity page = open(Screens.settings("alice01", "secret1"), 8);
		// The service is not open yet, so the tap leaves the box unticked, closes the page and
		// starts EntityActivity instead.
		Screens.click(page, R.id.ui_view_call_setting_open_display_layout);
		assertFalse(checked(page, R.id.ui_view_call_setting_open_display_check));
		assertTrue(page.isFinishing());
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(EntityActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Dials from the dial tab with no country saved: the area code page opens. */
	static Activity areaCodePage() {
		// Nothing saves a country here, so dialing goes to the area code page, a UiProperty.
		// Callers must not save a country before calling this.
		Screens.settings("alice01", "secret1");
		Activity dial = dialTab();
		dial(dial, "13800138000");
		Activity page = Screens.follow(dial);
		assertEquals(UiProperty.class, page.getClass());
		return page;
	}

	/** Opens the country picker from the page and taps the row with the code. */
	static void pickCountry(Activity page, String code) {
		Screens.click(page, R.id.setting_counrycode_name);
		// The picker is started by hand from the intent the page sent, and the test waits up to
		// 5000 for its list to hold more than one row.
		Intent pick = shadowOf(page).getNextStartedActivity();
		CounrySelect select = (CounrySelect) Screens.start(pick);
		Screens.waitFor(() -> CounrySelect.getAdapter(select).getCount() > 1, 5000);
		ListView list = CounrySelect.getCountryList(select);
		// Clicks the first row whose item has the code and skips null items. If no row matches,
		// nothing is clicked and the isFinishing assert below fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			unnamed.CountryItem item = CounrySelect.getAdapter(select).getCountryItem(i);
			if (item != null && code.equals(item.code)) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		assertTrue(select.isFinishing());
		// Robolectric does not pass the result back on its own, so the picker's result code and
		// intent are handed to the page as its activity result.
		shadowOf(page).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	@Test
	public void areaCodeFromDialingChecksPicksCountryAndTellsDialTab() {
		Activity page = areaCodePage();
		// City code 10 is refused with the area code error tip, and the page stays open.
		Screens.type(page, R.id.setting_citycode_input, "10");
		Screens.click(page, R.id.setting_child_ok);
		assertTrue(dialogText(), dialogText().contains(page.getString(R.string.setting_area_code_error_tip)));
		assertFalse(page.isFinishing());
		// 0755 together with a picked country is accepted. The page closes and the area code,
		// country name and the dial tab's stored country code and icon are all set.
		Screens.type(page, R.id.setting_citycode_input, "0755");
		pickCountry(page, "44");
		assertEquals("44", text(page, R.id.setting_counrycode_input));
		String name = text(page, R.id.setting_counrycode_name);
		Screens.click(page, R.id.setting_child_ok);
		assertTrue(page.isFinishing());
		assertEquals("0755", AppGlobals.areaCode);
		assertEquals(name, DataSource.getCountryName());
		// The dial tab got the country (main-dial 5017).
		assertEquals("44", ShareInfo.getStringPref("app_info", "dial_counry_name", ""));
		assertEquals(DataSource.getIconName(), ShareInfo.getStringPref("app_info", "dial_counry_ico", ""));
	}

	@Test
	public void customCountryLeavesCodeEmptyAndSaveIsRefused() {
		Activity page = areaCodePage();
		// A code that matches no country shows ? as its name.
		Screens.type(page, R.id.setting_counrycode_input, "999");
		assertEquals("?", text(page, R.id.setting_counrycode_name));
		// Picking the custom ? row empties the code field. Saving is then refused with the country
		// code error, and DataSource keeps no country.
		pickCountry(page, "?");
		assertEquals("", text(page, R.id.setting_counrycode_input));
		Screens.click(page, R.id.setting_child_ok);
		assertTrue(dialogText(), dialogText().contains(page.getString(R.string.setting_counry_code_error_tip)));
		assertFalse(page.isFinishing());
		assertFalse(DataSource.isAvailable());
	}

	@Test
	public void countryPickerAsksForACustomCodeWithInput() {
		Screens.settings("alice01", "secret1");
		// With the default and input extras, the list's first row is the custom ? entry, and
		// tapping it asks for a number in a dialog.
		CounrySelect select = (CounrySelect) Screens.start(new Intent(AppGlobals.application, CounrySelect.class)
				.putExtra("default", true).putExtra("input", true));
		Screens.waitFor(() -> CounrySelect.getAdapter(select).getCount() > 1, 5000);
		assertEquals("?", CounrySelect.getAdapter(select).getCountryItem(0).code);
		CounrySelect.getCountryList(select).performItemClick(null, 0, 0);
		View ok = ShadowDialog.getLatestDialog().findViewById(R.id.widgetiew_dialogs_dialogs_button_ok);
		// Pressing OK with the search field empty keeps the picker open.
		ok.performClick();
		assertFalse(select.isFinishing());
		// The field keeps at most 8 characters: 9 digits are typed and 8 are left.
		select.searchEdit.setText("123456789");
		assertEquals("12345678", select.searchEdit.getText().toString());
		ok.performClick();
		assertTrue(select.isFinishing());
		// The typed number comes back as num, and cust_input as the icon name.
		assertEquals("12345678", shadowOf(select).getResultIntent().getStringExtra("num"));
		assertEquals("cust_input", shadowOf(select).getResultIntent().getStringExtra("ico_res_name"));
	}

	@Test
	public void changePasswordThenNextLoginTakesIt() {
		MainSetting s = Screens.settings("alice01", "secret1");
		Activity manager = open(s, 4);
		Screens.click(manager, R.id.view_user_manager_pwd);
		Activity page = Screens.follow(manager);
		// After a short pause the fields take text input again, still shown as the ticked box says.
		TextView first = page.findViewById(R.id.user_update_pwd_1);
		assertTrue(Screens.waitFor(() -> (first.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT, 2000));
		assertTrue(first.getTransformationMethod() instanceof android.text.method.HideReturnsTransformationMethod);
		// abc is refused for being shorter than 6 characters before the two fields are ever
		// compared.
		Screens.type(page, R.id.user_update_pwd_1, "abc");
		Screens.type(page, R.id.user_update_pwd_2, "abc");
		Screens.click(page, R.id.setting_child_ok);
		assertTrue(dialogText(), dialogText().contains("密码至少6位"));
		Screens.type(page, R.id.user_update_pwd_1, "newpass1");
		Screens.type(page, R.id.user_update_pwd_2, "newpass2");
		Screens.click(page, R.id.setting_child_ok);
		assertTrue(dialogText(), dialogText().contains(page.getString(R.string.user_update_pwd_differ)));
		// Tapping show unticks it, so both fields switch to password masking.
		Screens.click(page, R.id.user_update_pwd_show);
		assertTrue(((TextView) page.findViewById(R.id.user_update_pwd_1)).getTransformationMethod()
				instanceof android.text.method.PasswordTransformationMethod);
		Screens.click(page, R.id.user_update_pwd_clear2);
		assertEquals("", text(page, R.id.user_update_pwd_2));
		Screens.type(page, R.id.user_update_pwd_2, "newpass1");
		Screens.click(page, R.id.setting_child_ok);
		// The request is asynchronous, so the test first waits for the server to store the new
		// password and then for the success dialog.
		assertTrue(Screens.waitFor(() -> "newpass1".equals(server.accounts.get("alice01").password), 5000));
		assertTrue(Screens.waitFor(() -> dialogText().contains("密码修改成功"), 5000));
		// Switch user, then log in with the new password.
		Screens.click(manager, R.id.view_user_manager_switch);
		clickOk();
		assertEquals(MainDial.class, Screens.login(Screens.launch(), "alice01", "newpass1", 15000).getClass());
		// The app's session key has to be the token the server issued for this login.
		assertEquals(server.accounts.get("alice01").token, unnamed.SessionState.sessionKey);
	}

	@Test
	public void accountPageDestroyedWithoutFinishLeavesNoReceiver() {
		Activity manager = open(Screens.settings("alice01", "secret1"), 4);
		// Opening the account page registers exactly one BindStatusReceiver on the application.
		assertTrue(bindReceivers() == 1);
		// Destroyed as the system does, on rotation or to reclaim it, without finish.
		new android.app.Instrumentation().callActivityOnDestroy(manager);
		// The count has to fall back to 0 through onDestroy alone, with no finish called first.
		assertEquals(0, bindReceivers());
	}

	static long bindReceivers() {
		// Counts only the receivers registered on the application object whose class is
		// BindStatusReceiver.
		return shadowOf(AppGlobals.application).getRegisteredReceivers().stream()
				.filter(w -> w.getBroadcastReceiver() instanceof unnamed.BindStatusReceiver).count();
	}

	@Test
	public void feedbackFromMoreMenuIsSentAndPageCloses() {
		MainSetting s = Screens.settings("alice01", "secret1");
		Screens.click(s, R.id.view_title_btn_more_right);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The test calls the menu's listener directly with the item at index 1, which opens the
		// feedback page.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
		Activity page = Screens.follow(s);
		// Choosing type 2 is what sends category "2" to the server.
		Screens.click(page, R.id.ui_view_freeback_type_2);
		// An empty body is refused first. After that, a body with no contact is refused.
		Screens.click(page, R.id.setting_child_ok);
		assertTrue(dialogText(), dialogText().contains(page.getString(R.string.user_feedback_body_error)));
		Screens.type(page, R.id.user_feedback_body, "回拨总是失败");
		Screens.click(page, R.id.setting_child_ok);
		assertTrue(dialogText(), dialogText().contains(page.getString(R.string.user_feedback_contact_empty)));
		Screens.type(page, R.id.user_feedback_qq, "12345678");
		Screens.click(page, R.id.setting_child_ok);
		// Settings.of(server) gives the list the server fills with feedback. The test holds on to
		// it and waits until exactly one entry arrives.
		List<Map<String, String>> kept = Settings.of(server).feedback;
		assertTrue(Screens.waitFor(() -> kept.size() == 1, 5000));
		assertEquals("回拨总是失败", kept.get(0).get("body"));
		assertEquals("2", kept.get(0).get("category"));
		assertEquals("12345678", kept.get(0).get("qq"));
		assertEquals("alice01", kept.get(0).get("account"));
		// The page closes in a delayed step, so the clock is moved 2100 ms ahead before checking.
		later(2100);
		assertTrue(page.isFinishing());
	}

	@Test
	public void bindPhoneWithCodeShowsOnAccountPage() {
		MainSetting s = Screens.settings("alice01", "secret1");
		Activity manager = open(s, 4);
		Screens.click(manager, R.id.view_user_manager_bind_phone);
		Activity page = Screens.follow(manager);
		Screens.type(page, R.id.ui_view_user_phone_num, "139");
		// Clearing the number hides the delete button, and any text shows it again.
		Screens.type(page, R.id.ui_view_user_phone_num, "");
		assertEquals(View.GONE, page.findViewById(R.id.ui_view_user_phone_num_del).getVisibility());
		Screens.type(page, R.id.ui_view_user_phone_num, "13912345678");
		assertEquals(View.VISIBLE, page.findViewById(R.id.ui_view_user_phone_num_del).getVisibility());
		Screens.click(page, R.id.ui_view_user_phone_voice_get);
		assertTrue(Screens.waitFor(() -> server.messages.containsKey("13912345678"), 5000));
		// The server keeps the text it sent to each number; removing every non-digit leaves the
		// code.
		String code = server.messages.get("13912345678").replaceAll("\\D", "");
		// Picks whichever of 000000 and 111111 differs from the real code, so the wrong-code
		// attempt can never match by chance.
		Screens.type(page, R.id.ui_view_user_phone_val, "000000".equals(code) ? "111111" : "000000");
		Screens.click(page, R.id.view_title_suer_button);
		assertTrue(Screens.waitFor(() -> dialogText().contains("验证码错误"), 5000));
		// A wrong code binds nothing on the server.
		assertNull(server.accounts.get("alice01").phone);
		Screens.type(page, R.id.ui_view_user_phone_val, code);
		Screens.click(page, R.id.view_title_suer_button);
		assertTrue(Screens.waitFor(() -> "13912345678".equals(server.accounts.get("alice01").phone), 5000));
		// The bind page closes in a delayed step, so the clock is moved 600 ms ahead.
		later(600);
		assertTrue(page.isFinishing());
		// The open account page shows the new number as soon as the bind page closes.
		assertEquals("(13912345678)", text(manager, R.id.view_user_manager_bind_tip));
		manager.finish();
		Activity fresh = open(s, 4);
		// A newly opened account page has to fetch the bound number and show it too.
		assertTrue(Screens.waitFor(() -> "(13912345678)".equals(text(fresh, R.id.view_user_manager_bind_tip)), 5000));
	}

	@Test
	public void aboutShowsServerInfoAndOpensWebPages() throws Exception {
		MainSetting s = Screens.settings("alice01", "secret1");
		Activity about = open(s, 11);
		Settings info = Settings.of(server);
		// The about page fills in asynchronously from the server's Settings, so the test waits for
		// the phone and then checks the rest.
		assertTrue(Screens.waitFor(() -> info.phone.equals(text(about, R.id.view_about_mishu_phone)), 5000));
		assertEquals(info.qq, text(about, R.id.view_about_serviceqq_number));
		assertEquals(info.sinaweibo, text(about, R.id.view_about_weibo_sina_url));
		assertEquals("V1.0", text(about, R.id.view_about_version_code));
		Screens.click(about, R.id.setting_child_ok);
		String help = loadedUrl(Screens.follow(about));
		assertTrue(help, help.contains("/api/webhelp.php?sid="));
		// The WebView does not fetch the page, so the test downloads the help URL itself. The page
		// has to name alice01, which shows the sid picked out the logged-in account.
		assertTrue(new String(new URL(help).openStream().readAllBytes(), "UTF-8").contains("alice01"));
		Screens.click(about, R.id.reg_read_link);
		assertTrue(loadedUrl(Screens.follow(about)).contains("/api/webprotocol.php"));
		Screens.click(about, R.id.reg_read_link2);
		Activity privacy = Screens.follow(about);
		assertEquals("隐私政策", text(privacy, R.id.read_data_title));
		String page = new String(new URL(loadedUrl(privacy)).openStream().readAllBytes(), "UTF-8");
		// The privacy page has to come back with its heading and has to name the logged-in
		// account.
		assertTrue(page, page.contains("<h1>隐私政策</h1>") && page.contains("alice01"));
		// The notice page from the title's left button.
		Screens.click(s, R.id.view_title_btn_more_left);
		assertTrue(loadedUrl(Screens.follow(s)).contains("/api/webnotice.php"));
	}

	@Test
	public void aboutShowsCachedInfoWhenServerIsDown() {
		MainSetting s = Screens.settings("alice01", "secret1");
		Activity about = open(s, 11);
		String phone = Settings.of(server).phone;
		// The phone is read while the server is still running.
		assertTrue(Screens.waitFor(() -> phone.equals(text(about, R.id.view_about_mishu_phone)), 5000));
		about.finish();
		server.stop();
		Activity again = open(s, 11);
		// After the server stops, a newly opened about page has to show the same phone, so the app
		// has to keep the last info it got.
		assertTrue(Screens.waitFor(() -> phone.equals(text(again, R.id.view_about_mishu_phone)), 5000));
	}
}
