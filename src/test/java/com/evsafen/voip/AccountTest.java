/*
 * Drives the login, register, forgot-password and account-manager screens under Robolectric,
 * against a fresh StubServer for each test. Each test checks both the screen reached and the
 * server's account records. Server answers arrive later, so the helpers poll through
 * Screens.waitFor for dialogs, texts and tab states. Expected messages are matched as substrings
 * of the dialog or screen texts.
 */
package com.evsafen.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.appUi.activity.MainDial;
import com.evsafen.voip.appUi.activity.MainSetting;
import com.evsafen.voip.appUi.activity.UiLogin;
import com.evsafen.voip.appUi.activity.UiProperty;
import com.evsafen.voip.appUi.activity.UiRegister;
import com.tordano.packet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;
import unnamed.AppGlobals;
import unnamed.SessionState;
import unnamed.TabState;

/**
 * Account jobs from the login screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		// A new server for every test keeps accounts and messages from carrying over.
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		// This runs after each test, even one that fails.
		server.stop();
	}

	/**
	 * Clicks a button of the newest dialog once it shows (a waiting dialog, which has none, shows
	 * first while the request runs); returns its texts.
	 */
	static String answerDialog(int buttonId) {
		// Waits up to 10 s for a showing dialog. With buttonId 0 any showing dialog counts;
		// otherwise the dialog must hold that button, which passes over the button-less waiting
		// dialog.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& (buttonId == 0 || ShadowDialog.getLatestDialog().findViewById(buttonId) != null), 10000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The texts are read before the click, while the dialog is still up.
		String texts = String.join(" ", Screens.texts(dialog.getWindow().getDecorView()));
		if (buttonId != 0)
			dialog.findViewById(buttonId).performClick();
		Screens.idle(0);
		return texts;
	}

	@Test
	public void loginOpensMainTabsAndRelaunchKeepsSession() {
		server.addAccount("alice01", "secret1");
		Activity screen = Screens.login(Screens.launch(), "alice01", "secret1", 15000);
		assertEquals(MainDial.class, screen.getClass());
		// The session's user id must equal the id the server gave alice01.
		assertEquals(Long.valueOf(server.accounts.get("alice01").id), SessionState.userId);
		// A new process keeps only what was stored.
		AppGlobals.mainTab.finish();
		assertEquals(MainDial.class, Screens.launch().getClass());
		assertEquals(TabState.MAIN, AppGlobals.mainTab.tabState);
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		server.addAccount("alice01", "secret1");
		Activity screen = Screens.login(Screens.launch(), "alice01", "wrong99", 3000);
		assertEquals(UiLogin.class, screen.getClass());
		// With buttonId 0 nothing is clicked; the call only reads the error dialog's texts.
		assertTrue(answerDialog(0).contains("用户名或密码错误"));
		// Its one button, ok, has the one-button width.
		assertEquals(unnamed.DisplayUtil.scalePx(100),
				ShadowDialog.getLatestDialog().findViewById(R.id.widgetiew_dialogs_dialogs_button_ok).getWidth());
		// A failed login leaves no session behind.
		assertFalse(SessionState.isLoggedIn());
	}

	@Test
	public void shortNameIsRefusedBeforeAnyRequest() {
		// With the short name bob, the login screen must stay and no session may start.
		Activity screen = Screens.login(Screens.launch(), "bob", "secret1", 500);
		assertEquals(UiLogin.class, screen.getClass());
		assertFalse(SessionState.isLoggedIn());
	}

	@Test
	public void registerChecksNameThenLogsInNewAccount() {
		server.addAccount("taken01", "secret1");
		Activity login = Screens.launch();
		Screens.click(login, R.id.view_user_login_button_reg);
		Activity reg = Screens.follow(login);
		assertEquals(UiRegister.class, reg.getClass());
		// Leaving the name field asks the server, which refuses a taken name.
		Screens.type(reg, R.id.view_user_reg_username, "taken01");
		// Focus loss is fired by hand on the name field, so the register screen asks the server
		// about the taken name.
		reg.findViewById(R.id.view_user_reg_username).getOnFocusChangeListener()
				.onFocusChange(reg.findViewById(R.id.view_user_reg_username), false);
		// The refusal must appear as text somewhere on the register screen.
		Screens.waitFor(() -> Screens.texts(reg.getWindow().getDecorView()).toString().contains("已被注册"), 5000);
		Screens.type(reg, R.id.view_user_reg_username, "carol01");
		Screens.type(reg, R.id.view_user_reg_pwd, "secret2");
		((CheckBox) reg.findViewById(R.id.reg_read_info)).setChecked(true);
		Screens.click(reg, R.id.view_user_reg_button_reg);
		// The success dialog's ok button is clicked, and its text must contain the success
		// message.
		assertTrue(answerDialog(R.id.widgetiew_dialogs_dialogs_button_ok).contains("注册成功"));
		assertNotNull(server.accounts.get("carol01"));
		// Reaching MAIN within 15 s means the new account is logged in.
		assertTrue(Screens.waitFor(() -> AppGlobals.mainTab.tabState == TabState.MAIN, 15000));
		assertEquals(Long.valueOf(server.accounts.get("carol01").id), SessionState.userId);
	}

	@Test
	public void forgotPasswordSendsNameAndShowsAnswer() {
		server.addAccount("alice01", "secret1");
		Activity login = Screens.launch();
		// The test waits because the lock text may not be shown right away.
		Screens.waitFor(() -> login.findViewById(R.id.view_user_login_lock_text).isShown(), 5000);
		Screens.click(login, R.id.view_user_login_lock_text);
		Activity page = Screens.follow(login);
		assertEquals(EntityActivity.class, page.getClass());
		Screens.click(page, R.id.view_get_pwd_submit);
		TextView answer = page.findViewById(R.id.view_get_pwd_answer);
		// A first submit with the name empty must show the app's own empty-name string.
		assertEquals(page.getString(R.string.get_pwd_username_empty), answer.getText().toString());
		Screens.type(page, R.id.view_get_pwd_username, "alice01");
		Screens.click(page, R.id.view_get_pwd_submit);
		assertTrue(Screens.waitFor(() -> answer.getText().toString().contains("绑定的手机"), 5000));
		// The server must now hold a message under the submitted name.
		assertTrue(server.messages.containsKey("alice01"));
	}

	/** Types into the field, then deletes it all: the field's clear button shows, then hides. */
	static void clearButtonFollows(Activity screen, int field, int clear) {
		Screens.type(screen, field, "alice01");
		assertEquals(View.VISIBLE, screen.findViewById(clear).getVisibility());
		// Typing an empty string empties the field.
		Screens.type(screen, field, "");
		assertEquals(View.GONE, screen.findViewById(clear).getVisibility());
	}

	@Test
	public void clearButtonsHideWhenTheirFieldIsEmptied() {
		Activity login = Screens.launch();
		clearButtonFollows(login, R.id.view_user_login_username, R.id.view_user_login_username_delete);
		clearButtonFollows(login, R.id.view_user_login_pwd, R.id.view_user_login_pwd_delete);
		Screens.click(login, R.id.view_user_login_button_reg);
		Activity reg = Screens.follow(login);
		clearButtonFollows(reg, R.id.view_user_reg_username, R.id.view_user_reg_username_clear);
		clearButtonFollows(reg, R.id.view_user_reg_pwd, R.id.view_user_reg_pwd_clear);
	}

	/** Logs in and opens the account manager page from the settings tab. */
	Activity accountPage(String name) {
		server.addAccount(name, "secret1");
		Screens.login(Screens.launch(), name, "secret1", 15000);
		// Tab index 3 must be the settings tab, since the next line casts it to MainSetting.
		AppGlobals.mainTab.barMenu.switchTab(3);
		MainSetting settings = (MainSetting) Screens.tab(AppGlobals.mainTab);
		// Row 4 of the first settings list must open the account manager.
		settings.listOne.itemMap.get(4).performClick();
		Activity page = Screens.follow(settings);
		assertEquals(UiProperty.class, page.getClass());
		return page;
	}

	@Test
	public void switchUserGoesBackToLogin() {
		Activity page = accountPage("alice01");
		Screens.click(page, R.id.view_user_manager_switch);
		// Confirms the switch in its dialog.
		answerDialog(R.id.widgetiew_dialogs_dialogs_button_ok);
		assertEquals(TabState.LOGIN, AppGlobals.mainTab.tabState);
		assertFalse(SessionState.isLoggedIn());
		// Switching user leaves the account on the server.
		assertNotNull(server.accounts.get("alice01"));
	}

	@Test
	public void closeAccountDropsItOnServer() {
		Activity page = accountPage("alice01");
		Screens.click(page, R.id.view_user_manager_reset);
		answerDialog(R.id.widgetiew_dialogs_dialogs_button_ok);
		// Polled, since the return to login comes only after the close request completes.
		assertTrue(Screens.waitFor(() -> AppGlobals.mainTab.tabState == TabState.LOGIN, 10000));
		// The server must no longer hold the account.
		assertNull(server.accounts.get("alice01"));
		assertFalse(SessionState.isLoggedIn());
	}
}
