/*
 * Places calls from the dial tab through UiCallMain against the stub HTTP server and its VoIP
 * part, and checks what each step shows, which keys and states the VoIP side records, and the
 * resulting charge. login starts the app's services and saves a country, and dial types a number,
 * taps dial and picks a menu item to reach the call screen. Because the chosen VoIP server and the
 * call session are static, the tests reset ServerManager and DownloadManager before each test and
 * end any call after it.
 */
package com.evsafen.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.MainDial;
import com.evsafen.voip.appUi.activity.UiCallMain;
import com.tordano.packet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;
import stub.Voip;
import unnamed.AppGlobals;
import unnamed.CallSession;
import unnamed.DataSource;
import unnamed.DownloadManager;
import unnamed.ServerManager;
import unnamed.VolumeController;

/**
 * Calls from the dial tab through the call screen, against the stand-in HTTP and VoIP servers.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
	StubServer server;
	StubServer.Account alice;
	MainDial dial;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		alice = server.addAccount("alice01", "secret1");
		// The balance of 5 is the starting figure for the charge worked out in the first test.
		alice.balance = 5;
		// a fresh process: no VoIP server chosen yet
		ServerManager.instance = new ServerManager();
		DownloadManager.serverIp = "";
	}

	@After
	public void stopServer() {
		// CallSession is used statically, so a call left open by a failed test would otherwise
		// still be live in the next one.
		CallSession.endCall();
		server.stop();
	}

	/** Logs in, starts the VoIP service as the host does, and has a country saved. */
	void login() {
		dial = (MainDial) Screens.login(Screens.launch(), "alice01", "secret1", 15000);
		Screens.services();
		DataSource.saveCountry("86", "中国");
		Screens.click(dial, R.id.dial_empty_tip_close); // the call log shows in the tip's place
	}

	/** Types the number on the dial keypad, taps dial and picks the menu item; the screen reached. */
	Activity dial(String number, String item) {
		// The input is cleared first because check dials several times in one test, and new digits
		// would otherwise be added to the old number.
		Screens.type(dial, R.id.view_title_input_edit, "");
		for (char c : number.toCharArray())
			Screens.click(dial, key(c));
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_dial);
		// Tapping dial opens a menu dialog, and the item text picks the call type.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
		Activity call = Screens.follow(dial);
		Screens.services();
		return call;
	}

	static int key(char c) {
		int[] keys = { R.id.widgetview_dial_keyboard_key_0, R.id.widgetview_dial_keyboard_key_1,
				R.id.widgetview_dial_keyboard_key_2, R.id.widgetview_dial_keyboard_key_3,
				R.id.widgetview_dial_keyboard_key_4, R.id.widgetview_dial_keyboard_key_5,
				R.id.widgetview_dial_keyboard_key_6, R.id.widgetview_dial_keyboard_key_7,
				R.id.widgetview_dial_keyboard_key_8, R.id.widgetview_dial_keyboard_key_9 };
		// The digit's offset from '0' indexes the array, so '7' gives keys[7]. Any other character
		// falls outside 0..9 and throws ArrayIndexOutOfBoundsException.
		return keys[c - '0'];
	}

	/** Clicks the row that shows the text. */
	static void tap(View root, String text) {
		View view = find(root, text);
		// Walks up from the matching text to the nearest ancestor with a click listener. If find
		// returns null, the first hasOnClickListeners call throws NullPointerException.
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
		Screens.idle(0);
	}

	static View find(View root, String text) {
		// Depth-first search that returns the first view, in child order, whose whole text equals
		// the given string.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	static boolean shows(Activity a, String text) {
		// Matches a substring of the joined list's toString, so a text that spans two views can
		// still match.
		return Screens.texts(a.getWindow().getDecorView()).toString().contains(text);
	}

	@Test
	public void directCallRingsConnectsSendsDtmfAndHangsUpIntoTheLog() throws Exception {
		login();
		UiCallMain call = (UiCallMain) dial("13800138000", "直拨电话");
		assertTrue(Screens.waitFor(() -> shows(call, "对方振铃中"), 5000));
		assertTrue(shows(call, "13800138000"));
		server.voip.answer();
		// "00:0" holds only while the shown timer is under ten seconds.
		assertTrue(Screens.waitFor(() -> shows(call, "通话中 00:0"), 5000));
		Screens.touch(call.bottomControl.quietLayout);
		Screens.touch(call.bottomControl.carryLayout);
		assertTrue(VolumeController.getInstance().muted);
		assertTrue(VolumeController.getInstance().audioManager.isSpeakerphoneOn());
		// Pushing the start back 61 seconds puts the talk into its second started minute.
		server.voip.last().connectedAt -= 61000; // the talk went into its second minute
		// Keys pressed in a row while the call's line is busy reach the server in the pressed order.
		Screens.touch(call.bottomControl.keyboardLayout);
		// While this block holds the CallSession.class monitor, any code that locks the same
		// monitor blocks. The 200 ms sleep keeps it held after the last key.
		synchronized (CallSession.class) {
			// The left and right keys give '*' and '#', as the expected "905*#" shows.
			for (int key : new int[] { key('9'), key('0'), key('5'), R.id.widgetview_dial_keyboard_key_left,
					R.id.widgetview_dial_keyboard_key_right })
				Screens.click(call, key);
			Thread.sleep(200);
		}
		assertTrue(shows(call, "905*#"));
		StringBuilder digits = server.voip.last().digits;
		assertTrue(Screens.waitFor(() -> digits.length() == 5, 5000));
		assertEquals("905*#", digits.toString());
		Screens.touch(call.bottomControl.overLayout);
		assertTrue(Screens.waitFor(() -> "ended".equals(server.voip.last().state), 5000));
		// At 0.10 per started minute, 61 seconds is two minutes, so 5 - 2 × 0.10 = 4.8.
		assertEquals(4.8, alice.balance, 0.001); // two started minutes at 0.10
		assertTrue(Screens.waitFor(call::isFinishing, 5000));
		assertTrue(Screens.waitFor(() -> Screens.texts(dial.getOldCallList()).toString().contains("13800138000"), 5000));
	}

	@Test
	public void calleeHangingUpClosesTheScreen() throws Exception {
		login();
		UiCallMain call = (UiCallMain) dial("13800138000", "直拨电话");
		assertTrue(Screens.waitFor(() -> shows(call, "对方振铃中"), 5000));
		server.voip.answer();
		assertTrue(Screens.waitFor(() -> shows(call, "通话中"), 5000));
		// The reason passed to hangUp is the text the call screen must show. A hang-up from the
		// far side leaves the state "hungup", while a local end gives "ended".
		server.voip.hangUp("对方已挂机");
		assertTrue(Screens.waitFor(() -> shows(call, "对方已挂机"), 5000));
		assertTrue(Screens.waitFor(call::isFinishing, 5000));
		assertEquals("hungup", server.voip.last().state);
	}

	@Test
	public void serverRefusalsShowTheirDialogs() {
		login();
		// Each refusal is set up just before its dial and undone before the next one: a zero
		// balance, then an expiry one second in the past, then a callback with no bound phone.
		alice.balance = 0;
		check("直拨电话", "余额不足，请充值");
		alice.balance = 5;
		alice.expires = System.currentTimeMillis() - 1000;
		check("直拨电话", "账户已过期");
		alice.expires = 0;
		check("回拨电话", "请先绑定手机号码");
		// No refused attempt got as far as the VoIP server.
		assertTrue(server.voip.calls.isEmpty());
	}

	void check(String item, String message) {
		UiCallMain call = (UiCallMain) dial("13800138000", item);
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains(message), 5000));
		ShadowDialog.getLatestDialog().dismiss();
		call.finish();
		Screens.idle(1500);
	}

	@Test
	public void callbackCountsDownAndCloseStopsItWithItsToken() {
		login();
		// Binding a phone lets the callback through, unlike the last refusal in
		// serverRefusalsShowTheirDialogs.
		alice.phone = "13900139000";
		UiCallMain call = (UiCallMain) dial("13800138000", "回拨电话");
		assertTrue(Screens.waitFor(() -> shows(call, "秒后关闭"), 5000));
		assertTrue(shows(call, "回拨成功，请留意来电并接听"));
		Voip.Call back = server.voip.last();
		assertTrue(back.callback);
		Screens.touch(call.bottomControl.overLayout);
		assertTrue(Screens.waitFor(() -> "ended".equals(back.state), 5000));
		assertTrue(call.isFinishing());
		assertTrue(Screens.waitFor(() -> Screens.texts(dial.getOldCallList()).toString().contains("13800138000"), 5000));
	}

	@Test
	public void twoServersArePingedAndTheFastestChosen() throws Exception {
		int slow = server.voip.ports.get(0);
		int fast = server.voip.addLine();
		// The first line answers pings 150 ms late, so the added line should win once login starts
		// the pinging.
		server.voip.delays.put(slow, 150L);
		login();
		assertTrue(Screens.waitFor(() -> DownloadManager.serverPort == fast, 15000));
		UiCallMain call = (UiCallMain) dial("13800138000", "直拨电话");
		assertTrue(Screens.waitFor(() -> shows(call, "对方振铃中"), 5000));
	}

	@Test
	public void noNetworkAndNoLoginAreRefusedWithTheCodesMessages() {
		Activity start = Screens.launch();
		// Opening the call screen before anyone has logged in finishes it at once.
		UiCallMain call = (UiCallMain) Screens.start(new Intent(start, UiCallMain.class).putExtra("phone", "13800138000"));
		assertTrue(call.isFinishing());
		login();
		ConnectivityManager cm = (ConnectivityManager) AppGlobals.application.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, tapping dial offers a dialog instead of placing a call.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (char c : "13800138000".toCharArray())
			Screens.click(dial, key(c));
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_dial);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(offer.getWindow().getDecorView()).toString().contains("无法通过网络电话拨打"));
		assertTrue(server.voip.calls.isEmpty());
	}
}
