/*
 * Tests the contacts tab from app start, with people added to the phone's contacts provider
 * through PeopleProvider and an account on a fresh StubServer. openTab logs in, switches to the
 * contacts tab and waits for CallRecordManager to finish loading before anything is read. Most
 * checks flatten the view tree to text with Screens.texts or collect and compare it whole, so
 * exact order and spacing matter. Native graphics mode is set so that drawing the window and
 * compressing a bitmap give real pixel sizes, which the letter bar and avatar checks rely on.
 * Changes the app makes are read back from the provider with an ordered query.
 */
package com.evsafen.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.appUi.activity.MainContact;
import com.evsafen.voip.appUi.activity.MainDial;
import com.tordano.packet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.PeopleProvider;
import stub.StubServer;
import unnamed.AppGlobals;
import unnamed.CallRecordManager;
import unnamed.ContactDetailView;
import unnamed.LetterScrollBar;

/**
 * Contacts tab jobs, from the app's start, over the phone's contacts stand-in and the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest {
	/**
	 * A new server and provider are set up before each test, so contacts never carry from one test
	 * to the next.
	 */
	StubServer server;
	PeopleProvider people;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		server.addAccount("alice01", "secret1");
		// The provider must be registered before openTab, because the app reads the phone's
		// contacts as it starts.
		people = PeopleProvider.register();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Logs in and opens the contacts tab once the phone's contacts are loaded. */
	MainContact openTab() {
		Screens.login(Screens.launch(), "alice01", "secret1", 15000);
		// Tab index 1 is the contacts tab, as the MainContact cast on the next line requires.
		AppGlobals.mainTab.barMenu.switchTab(1);
		MainContact tab = (MainContact) Screens.tab(AppGlobals.mainTab);
		// Waits up to ten seconds for the record manager's status to reach 2. The short idle
		// afterwards gives queued list updates time to run before the test reads the list.
		assertTrue(Screens.waitFor(() -> CallRecordManager.getInstance().status == 2, 10000));
		Screens.idle(300);
		return tab;
	}

	/** The texts of the newest dialog (the app's toasts are dialogs too, shown for a while). */
	static String dialogText() {
		StringBuilder out = new StringBuilder();
		// Each text is added after a space, and trim removes only the leading one, so texts stay
		// joined by single spaces.
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
		return out.toString().trim();
	}

	static void collect(View view, StringBuilder out) {
		if (view instanceof TextView)
			out.append(' ').append(((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			collect(((ViewGroup) view).getChildAt(i), out);
	}

	static String shown(View view) {
		// Unlike collect, this joins the texts that Screens.texts returns.
		return String.join(" ", Screens.texts(view));
	}

	/** Waits for the list to show (or, with present false, to lose) the text. */
	static boolean listShows(MainContact tab, String text, boolean present) {
		// With present false, this waits for the text to disappear, within eight seconds.
		return Screens.waitFor(() -> shown(tab.contactListView).contains(text) == present, 8000);
	}

	/** Clicks the clickable view that holds the text, in the newest dialog. */
	static void pick(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = find(dialog.getWindow().getDecorView(), text);
		// Climbs parents on isClickable rather than on click listeners, as dialog rows here are
		// marked clickable. A missing text makes view null and throws NullPointerException.
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
		Screens.idle(0);
	}

	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The numbers the phone's contacts hold for the name (the stand-in's own rows). */
	List<String> numbersOf(String name) {
		return phonesOf(name, "number");
	}

	/** The column of the name's phone rows, in their order. */
	static List<String> phonesOf(String name, String column) {
		List<String> out = new ArrayList<>();
		try (Cursor c = AppGlobals.application.getContentResolver().query(Contacts.Phones.CONTENT_URI,
				new String[] { column }, "person IN (SELECT _id FROM people WHERE name = ?)", new String[] { name }, "_id")) {
			while (c.moveToNext())
				out.add(c.getString(0));
		}
		return out;
	}

	static void touch(View view, int action, int y) {
		long now = SystemClock.uptimeMillis();
		// Builds one touch at x = 5 and the given y, with the down time and event time both set to
		// now.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
	}

	@Test
	public void listIsInLetterOrderWithHashLastAndCount() {
		people.addPerson("张三", "13800138000", "010-12345678");
		people.addPerson("123abc", "555666");
		people.addPerson("Bob", "13911112222");
		MainContact tab = openTab();
		// Rows are grouped under letter headers, with names that start with a digit last under #.
		assertEquals("B Bob 13911112222 Z 张三 13800138000 # 123abc 555666", shown(tab.contactListView));
		// Three contacts and the two header rows.
		assertEquals("搜索5位联系人", MainContact.getSearchInput(tab).getHint().toString());
	}

	@Test
	public void letterBarAndBubbleJumpAndFollowScrolling() throws Exception {
		people.addPerson("Bob", "13911112222");
		for (int i = 0; i < 8; i++)
			people.addPerson("Wang" + (char) ('a' + i), "1360000100" + i);
		people.addPerson("吴六", "13600003000");
		for (String name : new String[] { "Xu", "Xia", "Yang", "Ye", "Zhao", "Zhou", "Zhu", "Zeng" })
			people.addPerson(name, "1350000" + name.length() + name.charAt(1) % 10 + "00");
		MainContact tab = openTab();
		// Drawn once, as the screen shows it, the letter bar knows its row height.
		View root = tab.getWindow().getDecorView();
		// Drawing the whole window onto a bitmap of its own size runs a full draw pass.
		root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		LetterScrollBar bar = MainContact.getKeywordSearchView(tab);
		View letters = bar.findViewById(R.id.widgetview_scoll_letter_layout);
		// 'W' is 87, and 87 - 64 + 1 = 24, so the touch lands in the middle of row 24 counting
		// from zero. By the same formula 'A' would be row 2.
		touch(letters, MotionEvent.ACTION_DOWN, bar.itemHeight * ('W' - 64 + 1) + bar.itemHeight / 2);
		// The bubble shows the letter and the first characters of its names.
		assertEquals("W W 吴", shown(bar));
		touch(letters, MotionEvent.ACTION_UP, 0);
		Screens.idle(0);
		assertEquals(2, tab.contactListView.getFirstVisiblePosition()); // header, Bob, then W
		// A first character in the bubble jumps to its first name.
		touch(find(bar, "吴"), MotionEvent.ACTION_DOWN, 0);
		Screens.idle(0);
		// List position 0 is not a contact, so the adapter's index is the list position minus one.
		assertEquals("吴六", tab.contactAdapter.getContact(tab.contactListView.getFirstVisiblePosition() - 1).name);
		// Dragging the list up moves the bar to the top row's letter.
		View list = tab.contactListView;
		long now = SystemClock.uptimeMillis();
		// Presses at y = 350, then moves to y = 0 in 20-pixel steps, with each step 20 ms after
		// the last, for 18 moves in all.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 350, 0));
		for (int y = 340; y >= 0; y -= 20)
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + 350 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		Screens.idle(0);
		char top = tab.contactAdapter.getContact(tab.contactListView.getFirstVisiblePosition() - 1).keyChar;
		// The drag brings the X group to the top, and the letter bar's text follows it.
		assertEquals('X', top);
		assertEquals(String.valueOf(top), ((TextView) bar.findViewById(R.id.widgetview_scoll_lettertext)).getText().toString());
	}

	@Test
	public void letterBarTapOrTakenOverTouchHidesTheBubbleTwoSecondsAfter() {
		people.addPerson("Wang", "13600001000");
		MainContact tab = openTab();
		View root = tab.getWindow().getDecorView();
		root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		LetterScrollBar bar = MainContact.getKeywordSearchView(tab);
		View letters = bar.findViewById(R.id.widgetview_scoll_letter_layout);
		View bubble = bar.findViewById(R.id.widgetview_scoll_show_layout);
		// The same row formula as in the letter bar test, for the middle of the W row.
		int w = bar.itemHeight * ('W' - 64 + 1) + bar.itemHeight / 2;
		// A quick tap on W.
		touch(letters, MotionEvent.ACTION_DOWN, w);
		touch(letters, MotionEvent.ACTION_UP, w);
		// 2100 ms passes the two-second hide delay, so the delayed hide has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(View.INVISIBLE, bubble.getVisibility());
		// A touch that the list takes over (a cancel) ends the same way.
		touch(letters, MotionEvent.ACTION_DOWN, w);
		// The bubble is visible between the down and the cancel, so the later check sees a real
		// change from visible to invisible.
		assertEquals(View.VISIBLE, bubble.getVisibility());
		touch(letters, MotionEvent.ACTION_CANCEL, w);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(View.INVISIBLE, bubble.getVisibility());
	}

	@Test
	public void searchFindsByNameOrNumberAndClearingShowsAll() {
		people.addPerson("李四", "13700001111");
		people.addPerson("Bob", "13911112222");
		MainContact tab = openTab();
		Screens.type(tab, R.id.widgetview_search_autocomplete, "李");
		assertTrue(listShows(tab, "Bob", false));
		assertEquals("L 李四 13700001111", shown(tab.contactListView));
		Screens.type(tab, R.id.widgetview_search_autocomplete, "13911");
		assertTrue(listShows(tab, "Bob", true));
		assertFalse(shown(tab.contactListView).contains("李四"));
		Screens.type(tab, R.id.widgetview_search_autocomplete, "");
		assertTrue(listShows(tab, "李四", true));
		assertTrue(shown(tab.contactListView).contains("Bob"));
	}

	@Test
	public void tapShowsDetailWithNumbersAndDetailsAndPhoto() throws Exception {
		// The second number is stored without a hyphen so that it can be found as written on the
		// detail page.
		long id = people.addPerson("张三", "13800138000", "01012345678");
		people.addDetail(id, Contacts.KIND_EMAIL, Contacts.ContactMethods.TYPE_WORK, "zs@example.com");
		people.addDetail(id, Contacts.KIND_POSTAL, Contacts.ContactMethods.TYPE_HOME, "北京市海淀区");
		people.addDetail(id, -1, Contacts.Organizations.TYPE_WORK, "某某公司");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 PNG has a width that the default avatar will not share, so a width of 8 proves
		// the phone's photo was used.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Contacts.People.setPhotoData(AppGlobals.application.getContentResolver(),
				Uri.withAppendedPath(Contacts.People.CONTENT_URI, String.valueOf(id)), png.toByteArray());
		unnamed.AvatarBitmapCache.getInstance().recycleAll(); // a fresh process: no avatar known yet
		MainContact tab = openTab();
		// The list row shows the phone's picture, not the default one.
		ImageView avatar = tab.contactListView.getChildAt(1).findViewById(R.id.contact_list_item_avatar);
		assertEquals(8, ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		// Position 1 is the first contact row, just after the header at position 0.
		tab.contactListView.performItemClick(null, 1, 1);
		Activity page = Screens.follow(tab);
		assertEquals(EntityActivity.class, page.getClass());
		ContactDetailView detail = (ContactDetailView) ((EntityActivity) page).viewController;
		String texts = shown(page.getWindow().getDecorView());
		for (String part : new String[] { "张三", "13800138000", "01012345678", "zs@example.com", "北京市海淀区", "某某公司" })
			assertTrue(texts, texts.contains(part));
		assertEquals(8, ((android.graphics.drawable.BitmapDrawable) ((ImageView) page.findViewById(R.id.user_info_picture)).getDrawable()).getBitmap().getWidth());
		// The call button asks which of the two numbers to call.
		Screens.click(page, R.id.contact_detail_call);
		assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("01012345678"));
		// The call button's choice dialog lists both numbers, so the detail's group holds 2
		// members.
		assertEquals(2, detail.group.memberCount());
		// A long press on a number row's right part opens a message to that number.
		page.findViewById(R.id.widgetview_list_number_child_rightlayout).performLongClick();
		assertEquals("smsto:13800138000", org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void addContactFromToolbarSavesItOnThePhone() {
		MainContact tab = openTab();
		Screens.click(tab, R.id.right_contact_add);
		Activity editor = Screens.follow(tab);
		Screens.type(editor, R.id.contact_edit_name, "王五");
		ViewGroup numbers = editor.findViewById(R.id.contact_edit_numbers);
		((TextView) numbers.getChildAt(0)).setText("139 0000 1111");
		Screens.click(editor, R.id.contact_edit_add_number);
		((TextView) numbers.getChildAt(1)).setText("010-66668888");
		Screens.click(editor, R.id.contact_edit_save);
		assertTrue(editor.isFinishing());
		// Spaces and hyphens are dropped on save, so "139 0000 1111" is stored as 13900001111.
		assertEquals(List.of("13900001111", "01066668888"), numbersOf("王五"));
		assertTrue(listShows(tab, "王五", true));
	}

	@Test
	public void dialTabAddsNumberToExistingContact() {
		people.addPhone(people.addPerson("Bob"), Contacts.Phones.TYPE_CUSTOM, "宅电", "13911112222");
		MainContact tab = openTab();
		AppGlobals.mainTab.barMenu.switchTab(0);
		MainDial dial = (MainDial) Screens.tab(AppGlobals.mainTab);
		for (char c : "02088886666".toCharArray())
			Screens.click(dial, dial.getResources().getIdentifier("widgetview_dial_keyboard_key_" + c, "id", dial.getPackageName()));
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_left);
		// The left key opens a menu, and the item is found by the string resource it shows.
		pick(dial.getString(R.string.contact_add_already));
		Activity select = Screens.follow(dial);
		assertTrue(shown(select.getWindow().getDecorView()).contains("02088886666"));
		android.widget.ListView list = select.findViewById(R.id.select_contact_list);
		// Bob is the only contact, so position 0 is his row.
		list.performItemClick(null, 0, 0);
		Activity editor = Screens.follow(select);
		Screens.click(editor, R.id.contact_edit_save);
		assertEquals(List.of("13911112222", "02088886666"), numbersOf("Bob"));
		// The kept number stays custom-labelled; the added one has its type and no label.
		assertEquals(java.util.Arrays.asList(dial.getString(R.string.TYPE_CUSTOM), null), phonesOf("Bob", "label"));
		// The record manager picks up the added number within eight seconds.
		assertTrue(Screens.waitFor(() -> CallRecordManager.getInstance().findByPhoneNumber("02088886666") != null, 8000));
	}

	@Test
	public void longPressDeletesFromListAndPhone() {
		people.addPerson("Bob", "13911112222");
		people.addPerson("Lily", "13700002222");
		MainContact tab = openTab();
		View row = tab.contactListView.getChildAt(1);
		// Calls the long-click listener directly on position 1, which is Bob, since B sorts before
		// L.
		tab.contactListView.getOnItemLongClickListener().onItemLongClick(tab.contactListView, row, 1, 1);
		Screens.idle(0);
		pick("删除联系人“Bob”");
		// Presses the ok button of the confirm dialog that the delete entry opened.
		AccountTest.answerDialog(R.id.widgetiew_dialogs_dialogs_button_ok);
		assertEquals("联系人已删除", dialogText());
		assertTrue(numbersOf("Bob").isEmpty());
		assertTrue(listShows(tab, "Bob", false));
		assertTrue(shown(tab.contactListView).contains("Lily"));
		// The deleted number must no longer be known to the record manager.
		assertEquals(null, CallRecordManager.getInstance().findByPhoneNumber("13911112222"));
	}

	@Test
	public void syncUploadsShowsAndDownloadsTheServerCopy() {
		people.addPerson("Bob", "13911112222");
		long li = people.addPerson("李四");
		people.addPhone(li, Contacts.Phones.TYPE_CUSTOM, "宅电", "01066660000");
		people.addPhone(li, Contacts.Phones.TYPE_MOBILE, null, "13700001111");
		MainContact tab = openTab();
		Screens.click(tab, R.id.left_contact_sync);
		Activity sync = Screens.follow(tab);
		TextView status = sync.findViewById(R.id.contact_syn_status);
		// Showing before any upload gives the status for an empty server copy.
		Screens.click(sync, R.id.contact_syn_show);
		assertTrue(Screens.waitFor(() -> status.getText().toString().contains("还没有"), 8000));
		Screens.click(sync, R.id.contact_syn_up);
		// The status must report exactly two backed-up contacts, Bob and 李四.
		assertTrue(Screens.waitFor(() -> status.getText().toString().equals("已备份2位联系人"), 8000));
		// The phone loses a contact; the server's copy still has it.
		AppGlobals.application.getContentResolver().delete(Contacts.People.CONTENT_URI, "name = ?", new String[] { "李四" });
		assertTrue(Screens.waitFor(() -> CallRecordManager.getInstance().findByPhoneNumber("13700001111") == null, 8000));
		Screens.click(sync, R.id.contact_syn_show);
		TextView list = sync.findViewById(R.id.contact_syn_list);
		// The server's copy lists a name and its numbers separated by two spaces, with the numbers
		// in their original order.
		assertTrue(Screens.waitFor(() -> list.getText().toString().contains("李四  01066660000  13700001111"), 8000));
		Screens.click(sync, R.id.contact_syn_down);
		assertTrue(Screens.waitFor(() -> status.getText().toString().endsWith("新增1位联系人"), 8000));
		// The restored contact gets back both numbers in order, and the custom label survives
		// while the mobile number has none.
		assertEquals(List.of("01066660000", "13700001111"), numbersOf("李四"));
		assertEquals(java.util.Arrays.asList("宅电", null), phonesOf("李四", "label"));
		// Bob was never deleted and is not added a second time.
		assertEquals(List.of("13911112222"), numbersOf("Bob"));
	}

	@Test
	public void editorRefusesMissingOrNonDigitNumbers() {
		MainContact tab = openTab();
		Screens.click(tab, R.id.right_contact_add);
		Activity editor = Screens.follow(tab);
		Screens.type(editor, R.id.contact_edit_name, "王五");
		Screens.click(editor, R.id.contact_edit_save);
		// Saving with the name filled in but no number gives the empty-number message.
		assertEquals(editor.getString(R.string.contact_edit_number_empty), dialogText());
		((TextView) ((ViewGroup) editor.findViewById(R.id.contact_edit_numbers)).getChildAt(0)).setText("13abc");
		Screens.click(editor, R.id.contact_edit_save);
		assertEquals(editor.getString(R.string.contact_edit_number_invalid), dialogText());
		// After both refusals the editor is still open and nothing has been written to the
		// provider.
		assertFalse(editor.isFinishing());
		assertTrue(numbersOf("王五").isEmpty());
	}

	@Test
	public void syncWithEmptyPhoneBookUploadsNothing() {
		MainContact tab = openTab();
		Screens.click(tab, R.id.left_contact_sync);
		Activity sync = Screens.follow(tab);
		Screens.click(sync, R.id.contact_syn_up);
		// With an empty phone book the status is read at once with no wait, so upload must have
		// set it as soon as the button was clicked.
		assertEquals(sync.getString(R.string.contact_syn_nothing),
				((TextView) sync.findViewById(R.id.contact_syn_status)).getText().toString());
	}
}
