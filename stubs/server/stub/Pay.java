package stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in server's recharge endpoints: the product list, orders for Alipay, UnionPay and
 * WeChat, and prepaid and app card payments. Nothing is paid unless a test says so: an order only
 * when the test settles it (as the pay platform's notice would), a card only when the test issued
 * it. A paid order or card credits the account's balance.
 */
public final class Pay {

	/** One product of the list; value is what paying it credits (yuan). */
	public static final class Product {
		public final long id;
		public final String title, color, payType, money, intro, content;
		public final double value;

		Product(long id, String title, String color, String payType, String money, String intro, String content,
				double value) {
			this.id = id;
			this.title = title;
			this.color = color;
			this.payType = payType;
			this.money = money;
			this.intro = intro;
			this.content = content;
			this.value = value;
		}

		boolean takes(int type) {
			return Arrays.asList(payType.split(",")).contains(String.valueOf(type));
		}
	}

	/** One order: the text handed to the pay SDK, who placed it and for what. */
	public static final class Order {
		public final String text;
		public final StubServer.Account account;
		public final Product product;
		public boolean paid;

		Order(String text, StubServer.Account account, Product product) {
			this.text = text;
			this.account = account;
			this.product = product;
		}
	}

	/** A card a test issued: its type (4 to 7), PIN and value; used once. */
	static final class Card {
		final int type;
		final String pin;
		final double value;
		boolean used;

		Card(int type, String pin, double value) {
			this.type = type;
			this.pin = pin;
			this.value = value;
		}
	}

	public final List<Product> products = new CopyOnWriteArrayList<>();
	public final List<Order> orders = new CopyOnWriteArrayList<>();
	final Map<String, Card> cards = new ConcurrentHashMap<>();
	/** The explanation under each product, with a link to the recharge notes page. */
	public static final String PAY_INFO = "充值遇到问题？请看充值说明 http://pay.service.example/api/webpayexplain.php";
	/** The pay type the app flags new; -1 none. */
	public volatile int paymark = 8;
	/** The tab's ad page ("comminfo"); empty: no ad. */
	public volatile String adUrl = "";

	Pay() {
		addProduct("充值@|@30元", "#333333@|@#FF6600", "2,3,8,4,5,6,7", "面值30元", "送10元话费", 30);
		addProduct("充值@|@100元", "#333333@|@#FF6600", "2,8", "面值100元", "送50元话费", 100);
	}

	static void register(StubServer server) {
		server.on("/pay/productlist.php", (s, r) -> s.pay.productList());
		server.on("/pay/alipayneworder.php", (s, r) -> s.pay.alipayOrder(r));
		server.on("/pay/upmporder.php", (s, r) -> s.pay.upmpOrder(r));
		server.on("/pay/weixinpayorder.php", (s, r) -> s.pay.weixinOrder(r));
		server.on("/pay/yeepayorder.php", (s, r) -> s.pay.cardPay(r, true));
		server.on("/pay/cardpay.php", (s, r) -> s.pay.cardPay(r, false));
	}

	/** Adds a product: the title and its colours in parts split by "@|@", its pay types ("2,3,8"). */
	public Product addProduct(String title, String color, String payType, String money, String intro, double value) {
		Product product = new Product(products.size() + 1, title, color, payType, money, intro,
				intro + "，" + money, value);
		products.add(product);
		return product;
	}

	/** Issues a card of the type (4 to 6 phone prepaid cards, 7 the app's card). */
	public void addCard(int type, String number, String pin, double value) {
		cards.put(number, new Card(type, pin, value));
	}

	/**
	 * The pay platform's notice that the order handed to the SDK with this text (Alipay order,
	 * UnionPay tn, WeChat prepay id) is paid: credits the balance once. False for no such order.
	 */
	public boolean settle(String text) {
		for (Order order : orders)
			if (order.text.equals(text) || order.text.contains("\"prepay_id\":\"" + text + "\"")) {
				synchronized (order) {
					if (!order.paid)
						credit(order.account, order.product.value);
					order.paid = true;
				}
				return true;
			}
		return false;
	}

	static void credit(StubServer.Account account, double value) {
		synchronized (account) {
			account.balance += value;
		}
	}

	Map<String, Object> productList() {
		List<Object> list = new ArrayList<>();
		for (Product p : products)
			list.add(Money.map("id", p.id, "ico", "", "paytype", p.payType, "intro", p.intro, "content", p.content,
					"money", p.money, "title", p.title, "color", p.color, "tags", "热卖", "hotcolor", "#FF0000",
					"infocolor", "#666666", "url", "", "payinfo", PAY_INFO));
		return StubServer.ok("", "paymark", paymark, "comminfo",
				Money.map("status", adUrl.isEmpty() ? 0 : 1, "url", adUrl, "height", 50), "productlist", list);
	}

	/** The product the request names, if the account may pay it by the type; else null. */
	Product product(StubServer.Request r, int type) {
		for (Product p : products)
			if (String.valueOf(p.id).equals(r.get("proid")) && p.takes(type))
				return p;
		return null;
	}

	/** A new order, or the refusal for a request without session or product. */
	Object order(StubServer.Request r, int type) {
		if (r.account == null)
			return StubServer.fail("104", "请先登录");
		Product product = product(r, type);
		if (product == null)
			return StubServer.fail("1", "商品不存在");
		return product;
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> alipayOrder(StubServer.Request r) {
		Object p = order(r, 2);
		if (p instanceof Map)
			return (Map<String, Object>) p;
		Product product = (Product) p;
		String no = "A" + System.nanoTime();
		String text = String.format(Locale.US, "out_trade_no=\"%s\"&subject=\"%s\"&total_fee=\"%.2f\"", no,
				product.money, product.value);
		orders.add(new Order(text, r.account, product));
		return StubServer.ok("", "sign", StubServer.encode64(text), "key",
				StubServer.encode64(Accounts.md5(no + r.account.token)));
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> upmpOrder(StubServer.Request r) {
		Object p = order(r, 3);
		if (p instanceof Map)
			return (Map<String, Object>) p;
		String tn = String.valueOf(System.nanoTime());
		orders.add(new Order(tn, r.account, (Product) p));
		return StubServer.ok("", "sign", tn);
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> weixinOrder(StubServer.Request r) {
		Object p = order(r, 8);
		if (p instanceof Map)
			return (Map<String, Object>) p;
		String prepay = "wx" + System.nanoTime();
		String nonce = Accounts.md5(prepay).substring(0, 16);
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		String result = StubServer.Json.write(Money.map("mch_id", "1000" + r.account.id, "nonce_str", nonce,
				"prepay_id", prepay, "sign", Accounts.md5(prepay + nonce + time), "timestamp", time));
		orders.add(new Order(result, r.account, (Product) p));
		return StubServer.ok("", "result", result);
	}

	/** A card payment: phone prepaid cards name the product and card type, the app's card neither. */
	Map<String, Object> cardPay(StubServer.Request r, boolean phoneCard) {
		if (r.account == null)
			return StubServer.fail("104", "请先登录");
		int type = phoneCard ? parse(r.get("payType")) : 7;
		if (phoneCard && (type < 4 || type > 6 || product(r, type) == null))
			return StubServer.fail("1", "商品不存在");
		Card card = cards.get(StubServer.decode64(r.get("cardNo")));
		synchronized (cards) {
			if (!"pay".equals(r.get("cmd")) || card == null || card.used || card.type != type
					|| !card.pin.equals(StubServer.decode64(r.get("cardPwd"))))
				return StubServer.fail("2", "卡号或密码错误");
			card.used = true;
		}
		credit(r.account, card.value);
		return StubServer.ok(String.format(Locale.US, "充值成功，到账%s元，余额%s元", Money.amount(card.value),
				Money.amount(r.account.balance)));
	}

	static int parse(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
