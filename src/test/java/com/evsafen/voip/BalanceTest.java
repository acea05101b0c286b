/*
 * Drives balance features through the app's screens against a fresh StubServer for each test,
 * starting from login. It covers the account page with its wallet rows, retry bar and recharge
 * button, the rate table with its search filter, cache and country picker, and the balance on the
 * dial tab. openRow logs in once per test and reuses the settings tab on later calls. hold delays
 * one endpoint's answer so a test can check what the screen shows before the server's data
 * arrives.
 */
package com.evsafen.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.MainDial;
import com.evsafen.voip.appUi.activity.MainSetting;
import com.evsafen.voip.appUi.activity.util.CounrySelect;
import com.tordano.packet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.Money;
import stub.StubServer;
import unnamed.AppGlobals;
import unnamed.RateItem;
import unnamed.TimeUtil;

/**
 * Balance jobs from the running app against the stand-in server: the account screen with its
 * wallet rows, retry and recharge button; the rate table with its search, cache and country
 * picker; the dial tab's balance.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
	/**
	 * Each test starts a new server in startServer, so accounts and endpoint overrides never carry
	 * across tests.
	 */
	StubServer server;
	StubServer.Account alice;
	/**
	 * dial and settings stay null until the first openRow call of a test, and later calls in that
	 * test reuse them.
	 */
	MainDial dial;
	MainSetting settings;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		alice = server.addAccount("alice01", "secret1");
		alice.balance = 12.5;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in, then taps the settings row with the given id; returns the page it opens. */
	Activity openRow(int id) {
		// Only the first call logs in and waits for the dial tab's balance. Later calls, such as
		// the second and third rate page in one test, go straight to the row tap.
		if (settings == null) {
			dial = (MainDial) Screens.login(Screens.launch(), "alice01", "secret1", 15000);
			// The dial tab asks the server for the balance at once.
			assertTrue(Screens.waitFor(() -> "12.5".equals(text(dial, R.id.main_dial_money_text)), 5000));
			Screens.click(AppGlobals.mainTab, R.id.widgettview_tabbuttombar_more);
			settings = (MainSetting) Screens.tab(AppGlobals.mainTab);
		}
		// The tests pass 2 to reach the account page and 3 to reach the rate table, as the views
		// they then read show.
		settings.listOne.itemMap.get(id).performClick();
		return Screens.follow(settings);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	/** Holds the server's answers at path until the returned latch opens (five seconds at most). */
	CountDownLatch hold(String path, StubServer.Endpoint answer) {
		CountDownLatch open = new CountDownLatch(1);
		// The handler blocks the server's worker for up to five seconds. If the latch is never
		// opened, await returns false when time runs out and the answer is sent anyway, so a test
		// that forgets countDown still finishes.
		server.on(path, (s, r) -> {
			try {
				open.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that await cleared, so the thread running the
				// handler can still see it.
				Thread.currentThread().interrupt();
			}
			return answer.answer(s, r);
		});
		return open;
	}

	/** The zones the rate list shows. */
	static List<String> zones(Activity rates) {
		ListView list = rates.findViewById(R.id.view_call_select_list);
		List<String> out = new ArrayList<>();
		// Reads the adapter rather than the child views, so rows not yet laid out are still
		// counted.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(((RateItem) list.getAdapter().getItem(i)).zone);
		return out;
	}

	@Test
	public void accountShowsStoredBalanceThenServerOnesAndDialFollows() {
		// The failure is installed before the page opens, so the page's very first load is
		// refused.
		server.on("/user/getuserinfo.php", (s, r) -> StubServer.fail("500", "服务器忙"));
		Activity account = openRow(2);
		// The server refuses: the stored balance stays, with the retry bar.
		assertTrue(Screens.waitFor(() -> shown(account, R.id.widgetview_refreshbar_load_error_try), 5000));
		assertTrue(Screens.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("服务器忙"));
		assertEquals("alice01", text(account, R.id.setting_user_query_accout_name));
		// The stored 12.5 is shown with two decimals, while the dial tab shows the server's 12.5
		// as it came.
		assertEquals("余额：12.50元", text(account, R.id.setting_user_query_accout_money));

		// Recharged meanwhile; retry reads the new balance and expiry.
		alice.balance = 20;
		alice.expires = 1767225600000L;
		// With this registration the retry gets a real account answer instead of the failure set
		// above, as the next wait shows.
		Money.register(server);
		Screens.click(account, R.id.widgetview_refreshbar_load_error_try);
		assertTrue(Screens.waitFor(() -> text(account, R.id.setting_user_query_accout_money).equals("余额：20.00元"), 5000));
		// The server keeps the expiry in milliseconds, and the page shows it formatted from the
		// whole seconds, 1767225600000 / 1000 = 1767225600.
		assertEquals(TimeUtil.formatTime("1767225600"), text(account, R.id.setting_user_query_accout_timer));
		assertTrue(shown(account, R.id.setting_user_query_accout_money_status)); // expired

		account.finish();
		Screens.click(AppGlobals.mainTab, R.id.widgettview_tabbuttombar_call);
		// Closing the account page does not refresh the dial tab, which still holds the value read
		// at login.
		assertEquals("12.5", text(dial, R.id.main_dial_money_text));
		// A tap on the balance shows the one the account screen stored, then asks the server
		// (held until the stored one has been read).
		CountDownLatch asked = hold("/user/openprivilege.php", Money::privilege);
		Screens.click(dial, R.id.main_dial_money_layout);
		assertEquals("20.00", text(dial, R.id.main_dial_money_text));
		asked.countDown();
		alice.balance = 7.25; // a call charged it
		// The second tap's request is no longer held, so it reads the charged 7.25 from the
		// server.
		Screens.click(dial, R.id.main_dial_money_layout);
		assertTrue(Screens.waitFor(() -> "7.25".equals(text(dial, R.id.main_dial_money_text)), 5000));
	}

	@Test
	public void walletRowsOpenRechargePayAndDisplay() {
		alice.wallet.sendMoney = 3.0;
		// The chained assignment gives both wallet expiries the same seconds value, so both rows
		// below show the same date.
		alice.wallet.sendExceedTime = alice.wallet.displayExceedTime = 1893456000L;
		alice.wallet.list.add(Money.map("marke", "包月套餐", "calltime", "300分钟", "remind", 1,
				"product", Money.map("id", 7, "title", "30元包月", "money", "30", "paytype", "2,8")));
		Activity account = openRow(2);
		ListView list = account.findViewById(R.id.setting_user_query_accout_list);
		// Three rows are expected: the base account, the caller display service and the one
		// package added to list above.
		assertTrue(Screens.waitFor(() -> list.getChildCount() == 3, 5000));
		String until = TimeUtil.formatTime("1893456000");
		assertEquals("[基本账户, 3.00, 有效期至：" + until + ", 充值, 来电显示, " + until + ", 开通, 包月套餐, 300分钟, 充值]",
				Screens.texts(list).toString());

		// Row 1 opens the display service page, and row 2 opens the pay type page with the
		// package's product in its info extra.
		list.getChildAt(1).findViewById(R.id.account_item_button).performClick();
		Intent display = shadowOf(account).getNextStartedActivity();
		assertEquals("VCallShowNumberServer", display.getStringExtra("ViewType"));
		list.getChildAt(2).findViewById(R.id.account_item_button).performClick();
		Intent pay = shadowOf(account).getNextStartedActivity();
		assertEquals("VPayTypeSelect", pay.getStringExtra("ViewType"));
		assertTrue(pay.getStringExtra("info"), pay.getStringExtra("info").contains("30元包月"));
		// Row 0 does not start a new page. It switches the main tab host to the recharge tab and
		// finishes the account page.
		list.getChildAt(0).findViewById(R.id.account_item_button).performClick();
		assertTrue(AppGlobals.mainTab.getTabHost().getCurrentTabTag().endsWith("MainMomey"));
		assertTrue(account.isFinishing());
	}

	@Test
	public void goMoneyOpensRechargeTab() {
		Activity account = openRow(2);
		Screens.click(account, R.id.setting_user_query_accout_go_money2);
		assertTrue(AppGlobals.mainTab.getTabHost().getCurrentTabTag().endsWith("MainMomey"));
		assertTrue(account.isFinishing());
	}

	@Test
	public void ratesLoadFilterByCodeShowFromCacheAndGiveWayToTheServers() throws Exception {
		Activity rates = openRow(3);
		// The server's default table has four zones, in the order checked when the search is
		// cleared.
		assertTrue(Screens.waitFor(() -> zones(rates).size() == 4, 5000));
		// A leading 00 is matched like the + of a zone code, so "0086" keeps only +86. "85" keeps
		// +852 and not +86, and "999" leaves the list empty.
		Screens.type(rates, R.id.view_call_tarffe_search, "0086");
		assertEquals("[+86]", zones(rates).toString());
		Screens.type(rates, R.id.view_call_tarffe_search, "85");
		assertEquals("[+852]", zones(rates).toString());
		Screens.type(rates, R.id.view_call_tarffe_search, "999");
		assertEquals("[]", zones(rates).toString());
		Screens.type(rates, R.id.view_call_tarffe_search, "");
		assertEquals("[+86, +852, +1, +44]", zones(rates).toString());
		rates.finish();

		// The server fails now: the rates cached by the first load still show.
		server.on("/api/callrate.php", (s, r) -> StubServer.fail("500", "服务器忙"));
		Activity again = openRow(3);
		assertTrue(Screens.waitFor(() -> zones(again).size() == 4, 5000));
		assertTrue(shown(again, R.id.view_call_select_list));
		again.finish();

		// The server's table shrinks to two; its answer is held until the cached four show. Once the
		// loader is done, the list still reads the four it was told of until the UI thread takes the
		// server's two.
		server.rates.remove(3);
		server.rates.remove(2);
		CountDownLatch cachedShown = hold("/api/callrate.php", Money::callRate);
		Activity third = openRow(3);
		assertTrue(Screens.waitFor(() -> zones(third).size() == 4, 5000));
		cachedShown.countDown();
		// Joins every live thread named Presenter, up to five seconds each. The assertion that
		// follows then runs after the loader has finished but before the main looper has applied
		// its result.
		for (Thread loader : Thread.getAllStackTraces().keySet())
			if ("Presenter".equals(loader.getName()))
				loader.join(5000);
		assertEquals("[+86, +852, +1, +44]", zones(third).toString());
		assertTrue(Screens.waitFor(() -> zones(third).size() == 2, 5000));
	}

	@Test
	public void failedRatesShowRetryAndCountryPickerFilters() {
		server.on("/api/callrate.php", (s, r) -> StubServer.fail("500", "服务器忙"));
		Activity rates = openRow(3);
		assertTrue(Screens.waitFor(() -> shown(rates, R.id.widgetview_refreshbar_load_error_try), 5000));
		Money.register(server);
		Screens.click(rates, R.id.widgetview_refreshbar_load_error_try);
		assertTrue(Screens.waitFor(() -> zones(rates).size() == 4, 5000));

		Screens.click(rates, R.id.view_title_go_button);
		CounrySelect picker = (CounrySelect) Screens.follow(rates);
		ListView countries = picker.findViewById(R.id.counry_select_list);
		// The first load spells the country names for the letter index, which takes a while here.
		assertTrue(Screens.waitFor(() -> countries.getAdapter().getCount() > 10, 60000));
		for (int i = 0; i < countries.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each index, so rows off
			// the screen can be searched as well.
			View row = countries.getAdapter().getView(i, null, countries);
			if (Screens.texts(row).contains("美国")) {
				countries.performItemClick(row, i, i);
				break;
			}
		}
		// Hands the picker's result to the rate page, which filters down to the picked country's
		// single zone.
		Screens.result(rates, picker);
		assertEquals("[+1]", zones(rates).toString());
	}
}
