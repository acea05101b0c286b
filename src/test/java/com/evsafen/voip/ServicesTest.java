/*
 * Tests of update checks, the ad-wall downloader, the show-number service and invite sharing,
 * driven through the app's screens with Screens against a StubServer. Each test starts a server
 * with one account and mounted external storage, logs in, acts on the screens and then checks the
 * dialogs, started intents, downloaded files and the server's account records. Dialogs are read
 * through ShadowDialog's latest dialog, so answer() waits for a new one before reading it.
 * Server-side effects are set up and read through the stub.Services helpers and the StubServer's
 * accounts.
 */
package com.evsafen.voip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evsafen.voip.appUi.activity.MainSetting;
import com.evsafen.voip.widget.Call_ShowNumberStatus;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tordano.packet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stub.Services;
import stub.StubServer;
import unnamed.ActionSheetDialog;
import unnamed.AppGlobals;
import unnamed.DownloadDao;

/**
 * Update check and download, ad-wall downloads, the show-number service and sharing, from the
 * running app against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * The OK and cancel buttons of the app's confirm dialogs, passed to answer().
	 */
	static final int OK = R.id.widgetiew_dialogs_dialogs_button_ok, CANCEL = R.id.widgetiew_dialogs_dialogs_button_cancel;
	StubServer server;

	@Before
	public void startServer() throws Exception {
		// Storage is mounted before each test, since some tests set it to removed part-way
		// through.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = StubServer.start();
		server.addAccount("alice01", "secret1");
	}

	@After
	public void stopServer() {
		server.stop();
	}


	/** Waits for a confirm dialog other than last to show; returns its texts after clicking the button (0: none). */
	static String answer(Dialog last, int button) {
		// Waits for a showing ConfirmDialog that differs from last; passing the dialog answered
		// before keeps the wait from returning that one again. On a timeout the latest dialog is
		// still read.
		Screens.waitFor(() -> latest() != last && latest() instanceof unnamed.ConfirmDialog && latest().isShowing(), 10000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Texts are read before the click, because the click may dismiss the dialog or change it.
		String texts = String.join(" ", Screens.texts(dialog.getWindow().getDecorView()));
		if (button != 0)
			dialog.findViewById(button).performClick();
		Screens.idle(0);
		return texts;
	}

	static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	static File installed(Activity from) {
		// Consumes the next started activity, which must be the install intent; any activity
		// started before it would fail these asserts.
		Intent install = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// a phone opens a file: URI only for an app that targets below 24 (else FileUriExposedException)
		assertEquals("file", install.getData().getScheme());
		// Checks that the app's target is below API level 24, the condition stated above for a
		// file: URI to open.
		assertTrue(from.getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.N);
		return new File(install.getData().getPath());
	}

	@Test
	public void updateCheckDownloadsNewVersionAndOffersInstall() throws Exception {
		MainSetting settings = Screens.settings("alice01", "secret1");
		settings.listFour.itemMap.get(10).performClick();
		// With nothing published, the first check answers with this notice; null is passed since
		// no dialog has shown yet.
		assertTrue(answer(null, OK).contains("当前已是最新版本"));
		byte[] apk = new byte[60000];
		Arrays.fill(apk, (byte) 7);
		// Publishes version 1.2 with release notes and a 60000-byte package filled with 7s, so the
		// downloaded file can be compared byte for byte.
		Services.publish(server, "1.2", "1.0", "修复了通话断线", apk);
		settings.listFour.itemMap.get(10).performClick();
		// Each answer passes the dialog just shown, so the next call waits for the
		// download-finished dialog instead of reusing the notes dialog.
		assertTrue(answer(latest(), OK).contains("修复了通话断线"));
		assertTrue(answer(latest(), OK).contains("新版本已下载完成"));
		assertArrayEquals(apk, Files.readAllBytes(installed(settings).toPath()));
	}

	@Test
	public void updateErrorsAreShown() {
		MainSetting settings = Screens.settings("alice01", "secret1");
		Services.publish(server, "1.2", "1.0", "新版本", new byte[100]);
		// With storage removed, accepting the update dialog must raise the no-card notice instead
		// of a download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		settings.listFour.itemMap.get(10).performClick();
		answer(null, OK);
		assertTrue(shown("未检测到存储卡"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Null package bytes give a published version with nothing to download, so the download
		// after accepting fails.
		Services.publish(server, "1.3", "1.0", "新版本", null);
		settings.listFour.itemMap.get(10).performClick();
		answer(latest(), OK);
		assertTrue(answer(latest(), 0).contains("下载新版本失败"));
		// With the server stopped the check can't be answered, so the dialog shown must not be the
		// up-to-date notice.
		server.stop();
		settings.listFour.itemMap.get(10).performClick();
		assertFalse(answer(latest(), 0).contains("当前已是最新版本"));
	}

	@Test
	public void loginOffersForcedUpdateAndInstallsIt() throws Exception {
		byte[] apk = new byte[30000];
		// Differs from the optional-update tests only in the second version, 1.1 instead of 1.0;
		// the dialog then has no cancel text and the download starts without a choice.
		Services.publish(server, "1.2", "1.1", "必须更新", apk);
		Activity login = Screens.launch();
		Screens.login(login, "alice01", "secret1", 3000);
		String texts = answer(null, OK);
		assertTrue(texts.contains("必须更新"));
		assertFalse(texts.contains("取消"));
		// The install intent comes after the download, so it is awaited before installed() takes
		// it.
		assertTrue(Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
		assertArrayEquals(apk, Files.readAllBytes(installed(login).toPath()));
	}

	@Test
	public void optionalLoginUpdateCanBeSkipped() {
		Services.publish(server, "1.2", "1.0", "可选更新", new byte[10]);
		Screens.login(Screens.launch(), "alice01", "secret1", 3000);
		// Cancelling the optional update must let login go on to the main tabs.
		assertTrue(answer(null, CANCEL).contains("可选更新"));
		assertTrue(Screens.waitFor(() -> AppGlobals.mainTab != null
				&& AppGlobals.mainTab.tabState == unnamed.TabState.MAIN, 15000));
	}

	@Test
	public void loginUpdateWithoutCardSaysSo() {
		Services.publish(server, "1.2", "1.0", "可选更新", new byte[10]);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Screens.login(Screens.launch(), "alice01", "secret1", 3000);
		answer(null, OK);
		assertTrue(shown("未检测到存储卡"));
	}

	/** Dials the number on the dial tab; returns the dial screen. */
	static Activity dial(String number) {
		// A saved country code is set first, so dialing isn't held up by a country prompt.
		unnamed.DataSource.saveCountry("86", "中国");
		AppGlobals.mainTab.findViewById(R.id.widgettview_tabbuttombar_call).performClick();
		Activity dial = Screens.tab(AppGlobals.mainTab);
		for (char c : number.toCharArray())
			Screens.click(dial, dial.getResources().getIdentifier("widgetview_dial_keyboard_key_" + c, "id", dial.getPackageName()));
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_dial);
		return dial;
	}

	/** The newest action sheet shown (the call menu). */
	static Dialog menu() {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks the shown dialogs from newest to oldest and returns null when no action sheet has
		// shown.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i) instanceof ActionSheetDialog)
				return shown.get(i);
		return null;
	}

	/** Whether the dialog shown last holds the text (a timed notice may be gone already). */
	static boolean shown(String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		// Looks only in the latest dialog; findViewsWithText matches views whose text contains the
		// given text.
		latest().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	static Call_ShowNumberStatus status(Dialog menu) {
		// The menu item with id 11 carries the show-number status view as its custom view.
		return (Call_ShowNumberStatus) ((ActionSheetDialog) menu).findItem(11).customView;
	}

	@Test
	public void showNumberServiceOpensAndCallMenuFollowsIt() {
		MainSetting settings = Screens.settings("alice01", "secret1");
		StubServer.Account alice = server.accounts.get("alice01");
		// With balance 20 and the page showing "8元/月", the balance of 12.0 checked later shows
		// that 8 was charged.
		alice.balance = 20;
		Activity dial = dial("13800138000");
		Dialog menu = menu();
		// getStatus() is -1 before opening; the test expects 1 after opening and 0 once the style
		// page's switch is tapped.
		assertEquals(-1, status(menu).getStatus());
		status(menu).performClick();
		Activity page = Screens.follow(dial);
		assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("8元/月"));
		Screens.click(page, R.id.ui_view_call_shownumber_go1);
		assertTrue(answer(menu, OK).contains("来电显示开通成功"));
		// DISPLAYS holds the server's show-number record for the account, so the opening is
		// checked where the server stored it.
		assertTrue(Services.DISPLAYS.get(alice).open);
		assertEquals(12.0, alice.balance, 0.001);
		Screens.click(page, R.id.ui_view_call_shownumber_auto_add);
		assertTrue(Screens.waitFor(() -> Services.DISPLAYS.get(alice).autoAdd, 5000));
		// Finishing the page brings the dial screen back so the menu can be opened again.
		page.finish();
		Screens.click(dial, R.id.widgetview_dial_keyboard_key_dial);
		menu = menu();
		assertEquals(1, status(menu).getStatus());
		Screens.clickText(menu.getWindow().getDecorView(), "设置");
		Activity style = Screens.follow(dial);
		Screens.click(style, R.id.ui_view_call_setting_open_display_layout);
		// The status view in the old menu is read again, so it must follow the change made on the
		// style page.
		assertEquals(0, status(menu).getStatus());
		// The account page lists the service with its end date, a month from today.
		long end = alice.wallet.displayExceedTime;
		// The end time is in seconds: now plus 30 × 86400 = 2592000 seconds, within 60 seconds.
		assertEquals(System.currentTimeMillis() / 1000 + 30 * 86400L, end, 60);
		settings.listOne.itemMap.get(2).performClick();
		Activity account = Screens.follow(settings);
		String row = "来电显示, " + unnamed.TimeUtil.formatTime(String.valueOf(end));
		// The account page loads its rows from the server, so the row text is awaited instead of
		// read once.
		assertTrue(Screens.waitFor(() -> Screens.texts(account.getWindow().getDecorView()).toString().contains(row), 5000));
	}

	@Test
	public void showNumberNeedsMoney() {
		// The balance is left as the server set it for the new account, and the test expects it
		// too low to pay.
		Screens.settings("alice01", "secret1");
		Activity dial = dial("13800138000");
		status(menu()).performClick();
		Activity page = Screens.follow(dial);
		Screens.click(page, R.id.ui_view_call_shownumber_go1);
		assertTrue(answer(null, 0).contains("余额不足"));
		// The server's record for the account exists but stays closed.
		assertFalse(Services.DISPLAYS.get(server.accounts.get("alice01")).open);
	}

	/** Opens the ad wall from the settings tab's "get money" row. */
	static Activity adWall(MainSetting settings) {
		settings.listOne.itemMap.get(1).performClick();
		return Screens.follow(settings);
	}

	/**
	 * Follows each link of the ad-wall page as its web view does: a link that isn't the app's
	 * loads, and a package that comes back goes to the page's download listener. A package in
	 * withdrawn is taken off the server just after that. Returns the links' files (the packages).
	 */
	static List<File> followLinks(Activity wall, StubServer server, String withdrawn) throws Exception {
		WebView web = (WebView) wall.findViewById(R.id.read_data_web);
		// The page is fetched from the web view's last loaded URL over real HTTP, since
		// Robolectric's WebView doesn't load it.
		String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		List<File> files = new java.util.ArrayList<>();
		while (link.find()) {
			String url = link.group(1);
			// A link must not be intercepted by the page's client, so it reaches the download
			// listener as it would in a browser.
			assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
			// The connection supplies the content type and length passed to the download listener.
			java.net.URLConnection answer = new URL(url).openConnection();
			String name = url.substring(url.lastIndexOf('/') + 1);
			if (name.equals(withdrawn))
				Services.putFile(server, name, null);
			shadowOf(web).getDownloadListener().onDownloadStart(url, "", null, answer.getContentType(),
					answer.getContentLengthLong());
			// Files are listed in link order, at the path the app builds for the package name.
			files.add(new File(unnamed.FileUtil.getFilePath(unnamed.StorageType.USER, unnamed.CacheType.App, name)));
		}
		return files;
	}

	@Test
	public void adWallOffersDownloadIntoTheManagerWithItsRowActions() throws Exception {
		Activity wall = adWall(Screens.settings("alice01", "secret1"));
		List<File> files = followLinks(wall, server, null);
		// The default offer page holds two packages, poker and ledger.
		assertEquals(2, files.size());
		assertTrue(Screens.waitFor(() -> DownloadDao.getState("poker") == 3 && DownloadDao.getState("ledger") == 3, 5000));
		// poker is 30000 bytes and ledger 20000, shown as "29.3K" and "19.5K" below: 30000 / 1024
		// ≈ 29.3 and 20000 / 1024 ≈ 19.5.
		assertArrayEquals(Services.packageBytes(30000, 3), Files.readAllBytes(files.get(0).toPath()));
		assertArrayEquals(Services.packageBytes(20000, 5), Files.readAllBytes(files.get(1).toPath()));
		Screens.click(wall, R.id.view_title_btn_more_right);
		Activity manager = Screens.follow(wall);
		ListView list = (ListView) manager.findViewById(R.id.ui_view_adwall_app_listview);
		// Rows are filled in asynchronously, so more than two children are awaited.
		assertTrue(Screens.waitFor(() -> list.getChildCount() > 2, 5000));
		assertEquals(List.of("poker", "29.3K", "安装", "ledger", "19.5K", "安装"), Screens.texts(list).subList(0, 6));
		assertTrue(Screens.clickText(list.getChildAt(0), "安装"));
		// The install button starts the install intent for poker's downloaded file.
		assertEquals(files.get(0), installed(manager));
		list.getChildAt(0).performClick();
		Screens.clickText(latest().getWindow().getDecorView(), "查看");
		Activity show = Screens.follow(manager);
		assertTrue(Screens.texts(show.getWindow().getDecorView()).containsAll(List.of("poker", "29.3K", "安装")));
		show.finish();
		list.getChildAt(1).performClick();
		Screens.clickText(latest().getWindow().getDecorView(), "删除");
		assertTrue(answer(null, OK).contains("确定要删除这个应用吗"));
		assertFalse(files.get(1).exists());
		// Deleting removes both the file and the DownloadDao record.
		assertNull(DownloadDao.find("ledger"));
		// The footer view counts in the adapter, so it is subtracted; one app row stays.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void adWallManagerPagesAndRetriesAFailedDownload() throws Exception {
		for (int i = 1; i <= 16; i++)
			Services.offer(server, "应用" + i, String.format("app%02d.apk", i), Services.packageBytes(1000, i));
		Activity wall = adWall(Screens.settings("alice01", "secret1"));
		// app16.apk is withdrawn as its link is followed, so its download fails while the others
		// complete.
		followLinks(wall, server, "app16.apk");
		assertTrue(Screens.waitFor(() -> DownloadDao.getState("app15") == 3 && DownloadDao.getState("app16") == 6, 5000));
		Screens.click(wall, R.id.view_title_btn_more_right);
		Activity manager = Screens.follow(wall);
		ListView list = (ListView) manager.findViewById(R.id.ui_view_adwall_app_listview);
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 17, 5000));
		list.setSelection(16);
		Screens.idle(0);
		// The list's scroll listener is reached through its private field and told the scroll went
		// idle; the test expects that to load the next page of rows.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 19, 5000));
		list.setSelection(17);
		Screens.idle(0);
		// Child indexes count from the first visible row, so position 17 is turned into a child
		// index.
		View failed = list.getChildAt(17 - list.getFirstVisiblePosition());
		assertEquals("app16", Screens.texts(failed).get(0));
		// The package is put back on the server so that retrying can succeed.
		Services.putFile(server, "app16.apk", Services.packageBytes(1000, 16));
		assertTrue(Screens.clickText(failed, "重试"));
		assertTrue(Screens.waitFor(() -> DownloadDao.getState("app16") == 3, 5000));
		assertTrue(Screens.waitFor(() -> Screens.texts(failed).contains("安装"), 5000));
	}

	@Test
	public void adWallResumesBrokenDownloadsFromAPlainServerAndOfUnknownLength() throws Exception {
		Activity wall = adWall(Screens.settings("alice01", "secret1"));
		// DROPS makes the server break off poker.apk's answer after 10000 bytes, so poker fails
		// while ledger completes.
		Services.DROPS.put("poker.apk", 10000);
		followLinks(wall, server, null);
		assertTrue(Screens.waitFor(() -> DownloadDao.getState("poker") == 6 && DownloadDao.getState("ledger") == 3, 5000));
		Services.DROPS.remove("poker.apk");
		// Now the server ignores Range and sends no length; a new app's first answer breaks off too.
		Services.PLAIN.add(server);
		Services.offer(server, "象棋", "chess.apk", Services.packageBytes(5000, 7));
		Services.DROPS.put("chess.apk", 2000);
		// Following the links again retries poker, now from the plain server, and chess, whose
		// answer breaks off at 2000 bytes.
		followLinks(wall, server, null);
		assertTrue(Screens.waitFor(() -> DownloadDao.getState("poker") == 3 && DownloadDao.getState("chess") == 6, 5000));
		Services.DROPS.remove("chess.apk");
		// Once chess's drop is removed, a third pass completes it; its file is the third link,
		// after poker and ledger.
		List<File> files = followLinks(wall, server, null);
		assertTrue(Screens.waitFor(() -> DownloadDao.getState("chess") == 3, 5000));
		assertArrayEquals(Services.packageBytes(30000, 3), Files.readAllBytes(files.get(0).toPath()));
		assertArrayEquals(Services.packageBytes(5000, 7), Files.readAllBytes(files.get(2).toPath()));
	}

	@Test
	public void adWallShowsServerOfferPage() {
		Activity dial = Screens.login(Screens.launch(), "alice01", "secret1", 15000);
		// Opens the ad wall directly from the dial screen; the web view must load the offer list
		// with a session id.
		unnamed.AdWallManager.show(dial);
		Activity wall = Screens.follow(dial);
		assertTrue(shadowOf((android.webkit.WebView) wall.findViewById(R.id.show_adwall_web)).getLastLoadedUrl()
				.contains("/ad/webworklist.php?sid="));
		Screens.click(wall, R.id.show_adwall_close);
		assertTrue(wall.isFinishing());
	}

	@Test
	public void weixinInviteSharesServerLink() {
		MainSetting settings = Screens.settings("alice01", "secret1");
		Screens.click(settings, R.id.view_title_btn_more_right);
		// Popup menu item 3 opens the sharing sheet.
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(3, 0);
		Screens.idle(0);
		// The share SDK's recorded requests are counted first, so the one sent by this click is
		// found by index.
		int before = WXAPIFactory.requests.size();
		Screens.clickText(latest().getWindow().getDecorView(), "微信好友");
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.requests.get(before);
		long id = server.accounts.get("alice01").id;
		// The shared link and the invite code in the description carry the account's server id.
		assertEquals("http://app.service.example/invite.php?uid=" + id,
				((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertTrue(req.message.description.contains("邀请码" + id));
		Activity entry = Screens.follow(settings);
		// The entry activity started for the share result finishes at once.
		assertTrue(entry.isFinishing());
	}

	@Test
	public void smsInviteTextsShareToTickedNumbers() {
		// The content provider is registered with two people before login, so the app finds them
		// on its first read.
		stub.PeopleProvider people = stub.PeopleProvider.register();
		people.addPerson("张三", "13800001111");
		people.addPerson("李四", "13900002222");
		MainSetting settings = Screens.settings("alice01", "secret1");
		// Both contacts must reach the app's pending list before the picker is opened.
		assertTrue(Screens.waitFor(() -> unnamed.CallRecordManager.getInstance().pending.size() == 2, 10000));
		Screens.click(settings, R.id.view_title_btn_more_right);
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
		Activity picker = Screens.follow(settings);
		View root = picker.getWindow().getDecorView();
		// Nothing ticked: the notice shows and no message goes out.
		Screens.clickText(root, "发送邀请");
		// With nothing ticked, no SMS intent is started.
		assertNull(shadowOf(picker).getNextStartedActivity());
		ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		list.setItemChecked(0, true);
		list.setItemChecked(1, true);
		Screens.clickText(root, "发送邀请");
		Intent sms = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The recipients sit in the SENDTO data, comma-separated, one per ticked contact.
		assertEquals(2, sms.getData().getSchemeSpecificPart().split(",").length);
		long id = server.accounts.get("alice01").id;
		// The SMS body ends with the invite link carrying the account's id.
		assertTrue(sms.getStringExtra("sms_body").endsWith("invite.php?uid=" + id));
		assertTrue(picker.isFinishing());
	}
}
