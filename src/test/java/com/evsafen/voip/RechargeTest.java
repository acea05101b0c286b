/*
 * Tests drive the recharge tab and its pay screen after login, against a StubServer with account
 * alice01 and pay SDK classes whose static paid flags decide each answer. rechargeTab logs in and
 * waits for the product list; payScreen taps a product and follows to the pay screen; payType
 * finds a pay row by its item type; pay taps a row and waits for the answer dialog. Paid results
 * are then applied with server.pay.settle, and balanceShown reads the new balance through the dial
 * tab's refresh. Card payments go through cardPanel and submit, and their checks run before any
 * server call.
 */
package com.evsafen.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evsafen.voip.appUi.activity.MainDial;
import com.evsafen.voip.appUi.activity.MainMomey;
import com.evsafen.voip.widget.layout.PayTypeSelectList;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tordano.packet.R;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.StubServer;
import unnamed.ActivityRouter;
import unnamed.AppGlobals;
import unnamed.CallIntents;
import unnamed.ServerApi;
import unnamed.ViewType;

/**
 * The recharge tab and paying, from the app's start, against the stand-in server and the pay SDK
 * stand-ins (unpaid unless a test sets them paid).
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		server.addAccount("alice01", "secret1");
	}

	@After
	public void stopServer() {
		// The paid flags are static, so they are reset after each test; otherwise one test's paid
		// state would leak into the next.
		PayTask.setPaid(false);
		UPPayAssistEx.setPaid(false);
		WXAPIFactory.setPaid(false);
		server.stop();
	}

	/** Logs in and opens the recharge tab from the tab bar. */
	Activity rechargeTab() {
		Screens.login(Screens.launch(), "alice01", "secret1", 15000);
		Screens.click(AppGlobals.mainTab, R.id.widgettview_tabbuttombar_charge);
		Activity tab = Screens.tab(AppGlobals.mainTab);
		// Waits up to 10 s for the first product's joined title, so the list is loaded before the
		// tab is used.
		assertTrue(Screens.waitFor(() -> texts(tab).contains("充值30元"), 10000));
		return tab;
	}

	/** Taps the product row and returns the pay screen it opens. */
	Activity payScreen(int position) {
		Activity tab = rechargeTab();
		ListView list = (ListView) tab.findViewById(R.id.ui_main_money_listview);
		// Builds a fresh row view with getView to pass as the clicked view. The click is then
		// handled by position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Screens.follow(tab);
	}

	/** The header of the pay screen's row for the pay type. */
	static View payType(Activity pay, int type) {
		// Matches rows by item type, not by position; returns null when the type is not listed, as
		// after a bad product.
		PayTypeSelectList list = (PayTypeSelectList) pay.findViewById(R.id.ui_view_paytype_select_playtype_list);
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getItem(i).type == type)
				return list.getChildAt(i).findViewById(R.id.widgetview_paymodel_item_group_layout);
		return null;
	}

	/** Taps the pay type and waits for the answer dialog. */
	static List<String> pay(Activity pay, int type, String expected) {
		payType(pay, type).performClick();
		// Returns whatever dialog is showing after at most 10 s, so a missing answer fails the
		// caller's contains check.
		Screens.waitFor(() -> dialog().contains(expected), 10000);
		return dialog();
	}

	static List<String> texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	static List<String> dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? List.of() : Screens.texts(d.getWindow().getDecorView());
	}

	/** The balance the dial tab shows after the user taps it. */
	String balanceShown() {
		Screens.click(AppGlobals.mainTab, R.id.widgettview_tabbuttombar_call);
		Activity dial = Screens.tab(AppGlobals.mainTab);
		Screens.click(dial, R.id.main_dial_money_layout);
		TextView money = (TextView) dial.findViewById(R.id.main_dial_money_text);
		// Waits until the text no longer looks like zero: the pattern matches "", "0", ".0" and
		// "0.00". After 10 s it returns whatever is shown.
		Screens.waitFor(() -> !money.getText().toString().matches("0?(\\.0+)?"), 10000);
		return money.getText().toString();
	}

	double balance() {
		return server.accounts.get("alice01").balance;
	}

	@Test
	public void productListShowsCachedCopyFirstAndRefreshesOnResume() {
		Activity tab = rechargeTab();
		assertTrue(texts(tab).containsAll(List.of("充值30元", "送10元话费", "面值30元", "充值100元")));
		// The title and colors are each split by "@|@". Moving lastRefreshTime back by 3600001 ms,
		// just over an hour, makes the next resume fetch the list again.
		server.pay.addProduct("充值@|@50元", "#333333@|@#FF6600", "2", "面值50元", "送20元话费", 50);
		((MainMomey) tab).lastRefreshTime -= 3600001L; // an hour later
		new Instrumentation().callActivityOnPause(tab);
		new Instrumentation().callActivityOnResume(tab);
		assertTrue(Screens.waitFor(() -> texts(tab).contains("充值50元"), 10000));

		// With the list request now failing with 500, a new MainMomey still shows both products
		// from the stored copy.
		server.on("/pay/productlist.php", (s, r) -> StubServer.fail("500", "busy"));
		Activity again = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainMomey.class));
		assertTrue(Screens.waitFor(() -> texts(again).containsAll(List.of("充值30元", "充值50元")), 10000));
	}

	@Test
	public void infoButtonOpensPayExplainAndAdLinksGoThroughActionRouter() {
		server.pay.adUrl = ServerApi.getApiHost() + "/pay/ad.html";
		Activity tab = rechargeTab();
		WebView ad = (WebView) tab.findViewById(R.id.ui_main_money_ad_view);
		// The ad page is loaded with a "?sid=" query appended to the server's ad URL.
		assertTrue(shadowOf(ad).getLastLoadedUrl().startsWith(server.pay.adUrl + "?sid="));
		// Ad links go through the WebViewClient; the ui_dial action switches the host to the dial
		// tab.
		shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "uhuacall://ui_dial");
		assertTrue(Screens.tab(AppGlobals.mainTab) instanceof MainDial);

		Screens.click(tab, R.id.ui_main_money_info);
		Activity page = Screens.follow(tab);
		assertTrue(texts(page).contains("充值说明"));
		// The explain page loads its web view asynchronously, so the decor view is searched again
		// until the URL appears.
		assertTrue(Screens.waitFor(() -> {
			String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
			return url != null && url.contains("/api/webpayexplain.php");
		}, 5000));
	}

	static WebView webView(View view) {
		// Depth-first search returning the first WebView found, or null when there is none.
		if (view instanceof WebView)
			return (WebView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void productOpensPayScreenWithItsPayTypesAndTheMarkedOneNew() {
		Activity pay = payScreen(0);
		assertTrue(texts(pay).containsAll(List.of("充值30元", "送10元话费，面值30元", "支付宝", "银联卡", "微信支付",
				"神州行充值卡", "联通充值卡", "电信充值卡", "话费充值卡")));
		// Every pay type from 2 to 8 is listed, and only type 8 shows the new flag.
		for (int type : new int[] { 2, 3, 4, 5, 6, 7, 8 })
			assertEquals(type == 8, payType(pay, type)
					.findViewById(R.id.widgetview_paymodel_item_group_new_flag).getVisibility() == View.VISIBLE);
		// The explanation's link is the app's ui_openurl action; a tap on it opens its page.
		TextView info = (TextView) pay.findViewById(R.id.ui_view_paytype_select_goods_content_link);
		android.text.Spanned text = (android.text.Spanned) info.getText();
		assertEquals(stub.Pay.PAY_INFO, text.toString());
		// indexOf("http") + 5 lands inside the link: if "http" starts at 10, the offset is 15.
		// This keeps both the span lookup and the touch away from the link's edges.
		int at = text.toString().indexOf("http") + 5;
		assertEquals(1, text.getSpans(at, at, unnamed.ActionSpan.class).length);
		android.text.Layout layout = info.getLayout();
		// The touch point is the character's horizontal position plus left padding, and its line
		// baseline plus top padding minus 2 pixels, so the touch falls inside that line.
		float x = layout.getPrimaryHorizontal(at) + info.getTotalPaddingLeft();
		float y = layout.getLineBaseline(layout.getLineForOffset(at)) + info.getTotalPaddingTop() - 2;
		Screens.touch(info, x, y);
		Intent page = shadowOf(pay).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://pay.service.example/api/webpayexplain.php", page.getDataString());
	}

	@Test
	public void productWithBadDataShowsReadError() {
		Activity tab = rechargeTab();
		// A product whose JSON holds only an id cannot be read. The pay screen shows a toast and
		// lists no pay types.
		ActivityRouter.start(ViewType.VPayTypeSelect, tab, CallIntents.createInfoIntent("{\"id\":0}"));
		Activity pay = Screens.follow(tab);
		assertEquals("商品信息读取失败", ShadowToast.getTextOfLatestToast());
		assertNull(payType(pay, 2));
	}

	@Test
	public void alipayAnswersUnpaidThenPaidWithTheNewBalance() {
		Activity pay = payScreen(0);
		// An unpaid Alipay answer still records one order. The order info carries the product's
		// price as total_fee "30.00".
		assertTrue(pay(pay, 2, "支付失败").contains("支付失败"));
		assertEquals(1, server.pay.orders.size());
		assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"30.00\""));

		PayTask.setPaid(true);
		assertTrue(pay(pay, 2, "支付成功，话费稍后到账").contains("支付成功，话费稍后到账"));
		// The paid order settles. The first, failed order stays unpaid, and only the settled one
		// raises the balance to 30.
		assertTrue(server.pay.settle(PayTask.lastOrderInfo));
		assertFalse(server.pay.orders.get(0).paid);
		assertTrue(balanceShown().startsWith("30"));
	}

	@Test
	public void unionPayWithoutPluginOffersInstallAndPaysWithIt() {
		Activity pay = payScreen(0);
		// Without the plugin the pay screen offers to install it; OK only records the request.
		assertTrue(pay(pay, 3, "安装支付插件").contains("需要安装银联支付控件才能完成支付，是否现在安装？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.widgetiew_dialogs_dialogs_button_ok).performClick();
		assertTrue(UPPayAssistEx.installRequested);

		UPPayAssistEx.setPaid(true);
		payType(pay, 3).performClick();
		// Every start is logged for result too (newest last): wait for the plugin's, request 10.
		assertTrue(Screens.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null
				&& shadowOf(pay).peekNextStartedActivityForResult().requestCode == 10, 10000));
		Intent plugin = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(UPPayAssistEx.lastOrderInfo, plugin.getStringExtra("tn"));
		// The plugin's "pay_result" of "success" is what brings up the success dialog.
		shadowOf(pay).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertTrue(dialog().contains("支付成功，话费稍后到账"));
		assertTrue(server.pay.settle(UPPayAssistEx.lastOrderInfo));
		assertTrue(balanceShown().startsWith("30"));
	}

	/** Taps WeChat pay and opens the entry activity WeChat answers with. */
	Activity weixin(Activity pay) {
		// Counts requests beforehand so the wait detects the new one. WeChat's answer arrives as
		// an activity started from the application; starting it runs the entry screen that shows
		// the result.
		int sent = WXAPIFactory.requests.size();
		payType(pay, 8).performClick();
		assertTrue(Screens.waitFor(() -> WXAPIFactory.requests.size() > sent, 10000));
		assertEquals("正在打开微信…", ShadowToast.getTextOfLatestToast());
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity entry = Screens.start(answer);
		Screens.idle(0);
		return entry;
	}

	@Test
	public void weixinAnswersUnpaidThenPaidWithTheNewBalance() {
		Activity pay = payScreen(0);
		Activity entry = weixin(pay);
		assertTrue(dialog().contains("支付失败"));
		// OK on the failure dialog also finishes the entry screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.widgetiew_dialogs_dialogs_button_ok).performClick();
		assertTrue(entry.isFinishing());

		WXAPIFactory.setPaid(true);
		weixin(pay);
		assertTrue(dialog().contains("支付成功，话费稍后到账"));
		PayReq req = (PayReq) WXAPIFactory.requests.get(WXAPIFactory.requests.size() - 1);
		assertEquals("Sign=WXPay", req.packageValue);
		// The order is settled by the prepayId of the last PayReq sent.
		assertTrue(server.pay.settle(req.prepayId));
		assertTrue(balanceShown().startsWith("30"));
	}

	/** Opens the card panel of the type; returns its number input, PIN input and submit button. */
	static View[] cardPanel(Activity pay, int type) {
		// Tapping the header expands the row's child layout. The returned array holds the number
		// input, the PIN input, the submit button and, at index 3, the row itself.
		View header = payType(pay, type);
		header.performClick();
		View row = (View) header.getParent();
		assertEquals(View.VISIBLE, row.findViewById(R.id.widgetview_paymodel_item_child_laout).getVisibility());
		return new View[] { row.findViewById(R.id.widgetview_paymodel_item_num_inpu),
				row.findViewById(R.id.widgetview_paymodel_item_pwd_input),
				row.findViewById(R.id.widgetview_paymodel_item_submit), row };
	}

	static void submit(View[] panel, String number, String pin) {
		// Clears earlier shakes so each submit's animation reflects only its own check.
		panel[0].clearAnimation();
		panel[1].clearAnimation();
		((EditText) panel[0]).setText(number);
		((EditText) panel[1]).setText(pin);
		panel[2].performClick();
	}

	@Test
	public void prepaidCardShakesAWrongLengthAndShowsTheServersAnswer() {
		Activity pay = payScreen(0);
		View[] panel = cardPanel(pay, 4);
		// A 4-digit number shakes the number field. With a 17-digit number and a 4-digit PIN, only
		// the PIN field shakes, and neither submit creates an order.
		submit(panel, "1234", "123456789012345678");
		assertNotNull(panel[0].getAnimation());
		submit(panel, "12345678901234567", "1234");
		assertNull(panel[0].getAnimation());
		assertNotNull(panel[1].getAnimation());
		assertTrue(server.pay.orders.isEmpty());

		submit(panel, "12345678901234567", "123456789012345678");
		// Valid lengths reach the server, which refuses an unknown card. After the card is added
		// with value 30, the same input succeeds, the panel collapses and the account holds 30.
		assertTrue(Screens.waitFor(() -> dialog().contains("卡号或密码错误"), 10000));
		server.pay.addCard(4, "12345678901234567", "123456789012345678", 30);
		submit(panel, "12345678901234567", "123456789012345678");
		assertTrue(Screens.waitFor(() -> dialog().contains("充值成功，到账30.00元，余额30.00元"), 10000));
		assertEquals(View.GONE, panel[3].findViewById(R.id.widgetview_paymodel_item_child_laout).getVisibility());
		assertEquals(30.0, balance(), 0.001);
	}

	@Test
	public void appCardPaysWithoutProductAndShowsTheServersAnswer() {
		Activity pay = payScreen(0);
		View[] panel = cardPanel(pay, 7);
		// The type-7 card panel hides the money tip. A 10-digit number and 8-digit PIN pass its
		// checks and credit 20.
		assertEquals(View.GONE, panel[3].findViewById(R.id.widgetview_paymodel_item_money_tip).getVisibility());
		server.pay.addCard(7, "1234567890", "12345678", 20);
		submit(panel, "1234567890", "12345678");
		assertTrue(Screens.waitFor(() -> dialog().contains("充值成功，到账20.00元，余额20.00元"), 10000));
		assertEquals(20.0, balance(), 0.001);
	}

	@Test
	public void orderTheServerRefusesShowsItsMessage() {
		Activity pay = payScreen(0);
		// The products are removed after the pay screen opened. The server then refuses the order,
		// shows its message and stores no order.
		server.pay.products.clear();
		assertTrue(pay(pay, 2, "商品不存在").contains("商品不存在"));
		assertTrue(server.pay.orders.isEmpty());
	}
}
