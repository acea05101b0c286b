package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in server's balance and rate endpoints: the wallet (/user/getuserinfo.php), the pay
 * privilege with the balance (/user/openprivilege.php) and the call rates (/api/callrate.php).
 */
public final class Money {

	private Money() {
	}

	/**
	 * One account's wallet beside its basic balance (Account.balance, Account.expires); times are
	 * Unix seconds, 0 for none.
	 */
	public static final class Wallet {
		/** 0 normal, 2 frozen; an expired balance is reported as 1. */
		public int forbidden;
		/** The sent ("send") balance, null for none. */
		public Double sendMoney;
		public long sendExceedTime, displayExceedTime, vipExceedTime;
		/** The "userwalletlist" entries: marke, calltime, exceedtime, remind, forbidden, product. */
		public final List<Map<String, Object>> list = new CopyOnWriteArrayList<>();
	}

	/** One call rate: the dialling code with its "+", the country and the price per minute. */
	public static final class Rate {
		public final String zone, country, encountry, price;

		public Rate(String zone, String country, String encountry, String price) {
			this.zone = zone;
			this.country = country;
			this.encountry = encountry;
			this.price = price;
		}
	}

	/** Registers the endpoints (again, after a test replaced one) and seeds an empty rate table. */
	public static void register(StubServer server) {
		server.on("/user/getuserinfo.php", Money::userInfo);
		server.on("/user/openprivilege.php", Money::privilege);
		server.on("/api/callrate.php", Money::callRate);
		if (!server.rates.isEmpty())
			return;
		server.rates.add(new Rate("+86", "中国", "China", "0.10"));
		server.rates.add(new Rate("+852", "中国香港", "Hong Kong", "0.15"));
		server.rates.add(new Rate("+1", "美国", "United States", "0.12"));
		server.rates.add(new Rate("+44", "英国", "United Kingdom", "0.20"));
	}

	/** The price per minute for the number (with "+" or "00"), by its longest matching zone; null if none. */
	public static String price(StubServer server, String number) {
		String dialled = number.startsWith("00") ? "+" + number.substring(2) : number;
		Rate best = null;
		for (Rate rate : server.rates)
			if (dialled.startsWith(rate.zone) && (best == null || rate.zone.length() > best.zone.length()))
				best = rate;
		return best == null ? null : best.price;
	}

	static String amount(double money) {
		return String.format(Locale.US, "%.2f", money);
	}

	static String time(long seconds) {
		return seconds <= 0 ? "" : String.valueOf(seconds);
	}

	/** A JSON object of the given pairs. */
	public static Map<String, Object> map(Object... pairs) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (int i = 0; i + 1 < pairs.length; i += 2)
			out.put((String) pairs[i], pairs[i + 1]);
		return out;
	}

	/** The basic balance; "tips" asks the app to show its expiry tip once the balance has expired. */
	static Map<String, Object> basic(StubServer.Account a) {
		boolean expired = a.expires > 0 && a.expires < System.currentTimeMillis();
		return map("basicmoney", amount(a.balance), "basicexceedtime", time(a.expires / 1000),
				"forbidden", expired && a.wallet.forbidden == 0 ? 1 : a.wallet.forbidden, "tips", expired ? 1 : 0);
	}

	static Map<String, Object> userInfo(StubServer server, StubServer.Request r) {
		if (r.account == null)
			return StubServer.fail("4", "请先登录");
		Wallet w = r.account.wallet;
		Map<String, Object> wallet = map("basic", basic(r.account));
		if (w.sendMoney != null)
			wallet.put("send", map("sendmoney", amount(w.sendMoney), "sendexceedtime", time(w.sendExceedTime)));
		if (w.displayExceedTime > 0)
			wallet.put("display", map("displayexceedtime", time(w.displayExceedTime)));
		if (w.vipExceedTime > 0)
			wallet.put("vip", map("vipexceedtime", time(w.vipExceedTime)));
		return StubServer.ok("", "userwallet", wallet, "userwalletlist", new ArrayList<>(w.list));
	}

	public static Map<String, Object> privilege(StubServer server, StubServer.Request r) {
		if (r.account == null)
			return StubServer.fail("4", "请先登录");
		Map<String, Object> answer = StubServer.ok("", "showmoney", 1);
		if ("pay".equals(r.get("act")))
			answer.put("money", basic(r.account));
		return answer;
	}

	public static Map<String, Object> callRate(StubServer server, StubServer.Request r) {
		if (r.account == null)
			return StubServer.fail("4", "请先登录");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Rate rate : server.rates)
			list.add(map("zone", rate.zone, "country", rate.country, "encountry", rate.encountry, "price", rate.price));
		return StubServer.ok("", "ratelist", list);
	}
}
