/*
 * Tests drive the dial tab of a logged-in app under Robolectric. Each test starts a StubServer
 * with account alice01 and registers CallLogProvider and PeopleProvider, so calls and contacts
 * must be seeded before open() logs in. The helpers press keypad keys by resource name, read the
 * input field, empty it with a long press on delete, and read or tap text in the latest dialog.
 * The tests then check the input field, the match and call-log lists, the dialogs, and the
 * activities the tab starts, which Screens.follow returns.
 */
package com.evsafen.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.MainDial;
import com.evsafen.voip.appUi.activity.UiCallMain;
import com.evsafen.voip.appUi.activity.UiProperty;
import com.tordano.packet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.CallLogProvider;
import stub.PeopleProvider;
import stub.StubServer;

/**
 * Dial tab jobs from the app's start, on the real keypad and lists, against the stand-in server
 * and the phone's call log and contacts stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DialTest {
	/**
	 * Recreated for every test in start() and stopped in stop(), so accounts and balances never
	 * carry over between tests.
	 */
	StubServer server;
	CallLogProvider log;
	PeopleProvider people;
	MainDial dial;
	/**
	 * Taken when the test instance is built. Seeded call times are offsets from it: now - 60000 is
	 * one minute earlier, and now - 86400000L * 2 is two days earlier.
	 */
	long now = System.currentTimeMillis();

	@Before
	public void start() throws Exception {
		// The account must exist before open(), because login runs against this server.
		server = StubServer.start();
		server.addAccount("alice01", "secret1");
		log = CallLogProvider.register();
		people = PeopleProvider.register();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Logs in from the launch screen with a 15000 ms bound and casts the result to MainDial. It
	 * then idles 500 ms so posted startup work can run, and stores the tab in dial, which keys,
	 * input and clear all use.
	 */
	MainDial open() {
		dial = (MainDial) Screens.login(Screens.launch(), "alice01", "secret1", 15000);
		Screens.idle(500);
		return dial;
	}

	void keys(String digits) {
		// Builds each key id from its name at runtime: "138" clicks
		// widgetview_dial_keyboard_key_1, _3 and _8. Only characters that have such an id can be
		// typed this way.
		for (char c : digits.toCharArray())
			Screens.click(dial, dial.getResources().getIdentifier("widgetview_dial_keyboard_key_" + c, "id",
					dial.getPackageName()));
	}

	String input() {
		return ((EditText) dial.findViewById(R.id.view_title_input_edit)).getText().toString();
	}

	void clear() {
		// A long press on the delete button empties the whole field;
		// keypadTypesDeletesClearsAndPastes asserts this.
		dial.findViewById(R.id.view_title_delete_input).performLongClick();
	}

	static List<String> dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns an empty list when there is no dialog or the latest one is dismissed, so
		// callers' contains checks fail cleanly instead of throwing.
		return d != null && d.isShowing() ? Screens.texts(d.getWindow().getDecorView()) : List.of();
	}

	/** Taps the view that shows the text (or its first clickable parent) below root. */
	static boolean tap(View root, String text) {
		// Depth-first search. The first TextView whose text equals the argument exactly wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			View v = root;
			// The label itself may not handle clicks, so the click goes to the first clickable
			// ancestor. If none is clickable, the topmost View reached gets the click.
			while (!v.isClickable() && v.getParent() instanceof View)
				v = (View) v.getParent();
			v.performClick();
			// Runs posted work so the click's effects are visible when tap returns.
			Screens.idle(0);
			return true;
		}
		// Children are searched in index order, and the search stops at the first hit.
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (tap(((ViewGroup) root).getChildAt(i), text))
					return true;
		return false;
	}

	static void tapDialog(String text) {
		// Fails with the missing text as the message. This assumes a dialog has been shown; with
		// none, getLatestDialog gives null and the call throws.
		assertTrue(text, tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
	}

	/** Dials a number, setting the area code on the page the first dial opens. */
	void setAreaCode() {
		// Dialing before an area code is set opens UiProperty instead of a call menu. Entering
		// "010" and OK closes that page, and clear() leaves the input empty for the caller.
		keys("13800138000");
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_dial);
		Activity area = Screens.follow(dial);
		assertEquals(UiProperty.class, area.getClass());
		Screens.type(area, R.id.setting_citycode_input, "010");
		Screens.click(area, R.id.setting_child_ok);
		assertTrue(area.isFinishing());
		clear();
	}

	@Test
	public void keypadTypesDeletesClearsAndPastes() {
		open();
		List<String> keypad = Screens.texts(dial.findViewById(R.id.dial_panel_number));
		// The keypad is checked by its visible digits, not by view ids.
		assertTrue(keypad.toString(), keypad.containsAll(List.of("1", "5", "9", "0")));
		keys("138");
		assertEquals("138", input());
		assertTrue(dial.findViewById(R.id.view_title_input_edit).isShown());
		Screens.click(dial, R.id.view_title_delete_input);
		assertEquals("13", input());
		keys("01234567890123456789");
		// Two digits remain after the delete, and twenty more are typed: 2 + 20 = 22, so the field
		// keeps every digit.
		assertEquals(22, input().length());
		clear();
		assertEquals("", input());
		// A long press on 0 enters "+" instead of "0".
		dial.findViewById(R.id.widgetview_dial_keyboard_key_0).performLongClick();
		assertEquals("+", input());
		clear();
		ClipboardManager clip = (ClipboardManager) dial.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setPrimaryClip(ClipData.newPlainText("n", "02012345678"));
		// A long press on the input opens a dialog with text actions. Paste fills the field from
		// the clipboard. Cut empties the field, and the clipboard still holds the number.
		dial.findViewById(R.id.view_title_input_edit).performLongClick();
		tapDialog("粘贴");
		assertEquals("02012345678", input());
		dial.findViewById(R.id.view_title_input_edit).performLongClick();
		tapDialog("剪切");
		assertEquals("", input());
		assertEquals("02012345678", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void matchingContactsReplaceCallLogAndDial() {
		people.addPerson("张伟", "13911112222");
		people.addPerson("李娜", "02055556666");
		log.addCall("13700001111", null, CallLog.Calls.OUTGOING_TYPE, now - 60000, 30);
		open();
		// Waits up to 8 s for the record manager's pending list to reach 2 entries before typing,
		// so matching runs against loaded data.
		Screens.waitFor(() -> unnamed.CallRecordManager.getInstance().pending.size() == 2, 8000);
		ListView match = dial.findViewById(R.id.dialpipeilist);
		// 13911112222 contains no "99", so this row is matched by something other than the
		// number's digits.
		keys("99");
		assertTrue(match.isShown());
		assertFalse(dial.findViewById(R.id.dialoldcalllist).isShown());
		assertEquals("张伟", Screens.texts(match).get(0));
		clear();
		keys("5555");
		// A matched contact row shows the name, then the number followed by two spaces and a place
		// label.
		assertEquals(List.of("李娜", "02055556666  广东广州"), Screens.texts(match));
		// The detail button opens the contact's screen. A tap on the row body instead copies the
		// number into the input and dials; with no area code set, that opens UiProperty.
		match.getChildAt(0).findViewById(R.id.calllog_item_detail).performClick();
		Activity contact = Screens.follow(dial);
		assertTrue(Screens.texts(contact.getWindow().getDecorView()).contains("李娜"));
		match.getChildAt(0).performClick();
		assertEquals("02055556666", input());
		assertEquals(UiProperty.class, Screens.follow(dial).getClass());
		clear();
		keys("0000");
		// 13700001111 has no contact, so its row's first text is the number itself. "0000" matches
		// inside it.
		assertEquals("13700001111", Screens.texts(match).get(0));
		match.getChildAt(0).performClick();
		assertEquals("13700001111", input());
	}

	@Test
	public void callLogShowsNewestFirstAndOpensDetail() {
		// Both calls on one day (yesterday 23:00 and 23:10), whatever the time now.
		long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
		// The outgoing and incoming calls to the same number fall on one day, so they share one
		// row labelled "13912345678 (2)". The missed call from Bob is two days old.
		log.addCall("13912345678", null, CallLog.Calls.OUTGOING_TYPE, today - 3600000, 65);
		log.addCall("13912345678", null, CallLog.Calls.INCOMING_TYPE, today - 3000000, 125);
		log.addCall("02088886666", "Bob", CallLog.Calls.MISSED_TYPE, now - 86400000L * 2, 0);
		open();
		// The empty-list tip must be closed before the call list shows.
		Screens.click(dial, R.id.dial_empty_tip_close);
		ListView list = dial.findViewById(R.id.dialoldcalllist);
		assertTrue(list.isShown());
		List<String> rows = Screens.texts(list);
		assertTrue(rows.toString(), rows.get(0).equals("13912345678 (2)") && rows.contains("Bob"));
		// A call logged after the tab opened reaches the list without any user action. The count
		// becomes 3 (the new call, the grouped row and Bob), with the newest first.
		log.addCall("075512345678", null, CallLog.Calls.MISSED_TYPE, now - 1000, 0);
		Screens.waitFor(() -> list.getCount() == 3, 3000);
		assertEquals("075512345678", Screens.texts(list).get(0));
		// Child 1 is the grouped row. Its detail lists each call with its duration: 125 s becomes
		// 02:05 and 65 s becomes 01:05.
		list.getChildAt(1).findViewById(R.id.calllog_item_detail).performClick();
		Activity detail = Screens.follow(dial);
		Screens.waitFor(() -> Screens.texts(detail.getWindow().getDecorView()).contains("通话记录"), 3000);
		List<String> texts = Screens.texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("系统电话（呼入）  02:05") && texts.contains("系统电话（呼出）  01:05"));
	}

	@Test
	public void dialOpensCallMenuAndCallScreen() {
		open();
		// With the area code already set, dialing shows the call-mode dialog instead of
		// UiProperty.
		setAreaCode();
		keys("13800138000");
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_dial);
		assertTrue(dialog().toString(), dialog().contains("直拨电话"));
		tapDialog("直拨电话");
		Activity call = Screens.follow(dial);
		assertEquals(UiCallMain.class, call.getClass());
		// The call screen receives the dialed number in the "phone" extra.
		assertEquals("13800138000", call.getIntent().getStringExtra("phone"));
	}

	@Test
	public void dialChecksTheInput() {
		open();
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_dial);
		assertTrue(dialog().contains(dial.getString(R.string.dial_input_num_empty)));
		// These inputs go straight through dialInput. Each must raise the format-error dialog,
		// which is dismissed so the next dialog() reads a fresh one.
		for (String bad : new String[] { "12", "+00123", "00+123", "13++8" }) {
			clear();
			dial.dialInput(bad);
			assertTrue(bad, dialog().contains(dial.getString(R.string.dial_input_num_error)));
			ShadowDialog.getLatestDialog().dismiss();
		}
		clear();
		// Seven digits pass the format check but, with no area code set, bring up the prompt to
		// set one.
		keys("1234567");
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_dial);
		assertTrue(dialog().contains(dial.getString(R.string.call_telnet_number_setcode)));
	}

	@Test
	public void speedDialSetsUpAndDialsSlots() {
		people.addPerson("李娜", "02055556666");
		open();
		// Waits up to 10 s for the manager's status to reach 2 before the long press.
		assertTrue(Screens.waitFor(() -> unnamed.CallRecordManager.getInstance().status == 2, 10000));
		// A long press on an empty slot offers to set it up. Confirming opens the speed-dial page.
		dial.findViewById(R.id.widgetview_dial_keyboard_key_5).performLongClick();
		assertTrue(dialog().contains("快捷拨号5未设置，是否现在设置？"));
		tapDialog("确定");
		Activity fast = Screens.follow(dial);
		GridView grid = fast.findViewById(R.id.ui_view_fast_call_list);
		// Grid positions are zero-based: position 4 is slot 5 and position 6 is slot 7, matching
		// the "5\nAnn" and "7\n李娜" labels checked below.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		tapDialog("手动输入号码");
		Dialog in = ShadowDialog.getLatestDialog();
		((EditText) in.findViewById(R.id.ui_view_fash_call_dialog_num)).setText("12");
		tap(in.getWindow().getDecorView(), "确定");
		assertTrue(in.isShowing());
		((EditText) in.findViewById(R.id.ui_view_fash_call_dialog_num)).setText("13700001111");
		((EditText) in.findViewById(R.id.ui_view_fash_call_dialog_name)).setText("Ann");
		tap(in.getWindow().getDecorView(), "确定");
		assertFalse(in.isShowing());
		grid.performItemClick(grid.getChildAt(6), 6, 6);
		tapDialog("从联系人选择");
		// The picker's result is not passed back on its own. Its result code and intent are handed
		// to the speed-dial page with receiveResult, paired with the pending start-for-result.
		Activity pick = Screens.follow(fast);
		ListView names = (ListView) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
		names.performItemClick(names.getChildAt(0), 0, 0);
		org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(fast);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
				org.robolectric.Shadows.shadowOf(pick).getResultCode(), org.robolectric.Shadows.shadowOf(pick).getResultIntent());
		Screens.idle(200);
		assertTrue(Screens.texts(grid).containsAll(List.of("5\nAnn", "7\n李娜")));
		fast.finish();
		// Once slot 5 is set, a long press on 5 puts that slot's number into the input.
		dial.findViewById(R.id.widgetview_dial_keyboard_key_5).performLongClick();
		assertEquals("13700001111", input());
	}

	@Test
	public void addContactKeyNeedsANumber() {
		open();
		// The left key adds a contact. With an empty input it only shows a tip; with a number it
		// offers the add-contact choice.
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_left);
		assertTrue(dialog().contains(dial.getString(R.string.dial_add_phone_tip)));
		ShadowDialog.getLatestDialog().dismiss();
		keys("13800138000");
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_left);
		assertTrue(dialog().toString(), dialog().contains(dial.getString(R.string.contact_add_new)));
	}

	@Test
	public void closedTabDropsItsDelayedRefresh() {
		open();
		// Instrumentation drives resume and destroy directly. Destroy must remove the message with
		// what 0, or the delayed refresh would still be pending.
		android.app.Instrumentation host = new android.app.Instrumentation();
		host.callActivityOnResume(dial); // the resume posts the refresh, due half a second later
		assertTrue(dial.handler.hasMessages(0));
		host.callActivityOnDestroy(dial);
		assertFalse(dial.handler.hasMessages(0));
	}

	@Test
	public void balanceLineRefreshes() {
		open();
		// The balance changes on the server after login. A tap on the balance area fetches it
		// again, and startsWith allows trailing digits such as "12.50".
		server.accounts.get("alice01").balance = 12.5;
		Screens.click(dial, R.id.main_dial_money_layout);
		TextView money = dial.findViewById(R.id.main_dial_money_text);
		assertTrue(money.getText().toString(), Screens.waitFor(() -> money.getText().toString().startsWith("12.5"), 5000));
	}
}
