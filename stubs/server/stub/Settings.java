/*
 * Keeps one Settings per StubServer in a weak map; register creates it, binds the settings
 * endpoints and serves five HTML pages, whose sid is decoded once more before the session lookup
 * and whose body names the account or shows the guest label when no account matches. A bind has
 * two steps: cmd=send stores "phone#code" under the account name and puts the code text in
 * server.messages; a later request must match both phone and code, and only then is the code
 * removed and the phone bound.
 */
package stub;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's settings endpoints: change password, feedback, bind phone (codes sent by
 * SMS or voice land in {@link StubServer#messages} under the phone number; the bound one is
 * {@link StubServer.Account#phone}), the about info and the web pages (help, notice, protocol,
 * pay explain, privacy).
 */
public final class Settings {
	private static final Map<StubServer, Settings> ALL = Collections.synchronizedMap(new WeakHashMap<>());

	/** Feedback received, each with its fields and the sender's account name. */
	public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
	/** The code last sent, "phone#code" by account name. */
	final Map<String, String> codes = new ConcurrentHashMap<>();
	/** What the about answer tells. */
	public String phone = "4008-123-456", qq = "800012345", sinaweibo = "weibo.example/voip",
			qqweibo = "t.example/voip", company = "示例通信";
	final Random random = new Random();

	private Settings() {
	}

	/** The settings state of the server. */
	public static Settings of(StubServer server) {
		return ALL.get(server);
	}

	static void register(StubServer server) {
		Settings s = new Settings();
		ALL.put(server, s);
		server.on("/user/modifpass.php", s::modifyPassword);
		server.on("/api/feedback.php", s::feedback);
		server.on("/user/editbindinfo.php", s::editBind);
		server.on("/user/getbindinfo.php", s::getBind);
		server.on("/api/about.php", s::about);
		String[][] pages = { { "webhelp", "使用帮助" }, { "webnotice", "系统公告" },
				{ "webprotocol", "用户协议" }, { "webpayexplain", "充值说明" }, { "webprivacy", "隐私政策" } };
		for (String[] page : pages)
			server.http.createContext("/api/" + page[0] + ".php", exchange -> {
				Map<String, String> fields = new java.util.LinkedHashMap<>();
				StubServer.parseForm(exchange.getRequestURI().getRawQuery(), fields);
				// The page links carry the sid Base64 once more (ServerApi.buildSession(true, ...)).
				StubServer.Account account = server.session(StubServer.decode64(String.valueOf(fields.get("sid"))));
				String html = "<html><head><title>" + page[1] + "</title></head><body><h1>" + page[1]
						+ "</h1><p>" + (account == null ? "游客" : account.name) + "</p></body></html>";
				byte[] reply = html.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, reply.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(reply);
				}
			});
	}

	static Map<String, Object> notLoggedIn() {
		return StubServer.fail("4", "请先登录");
	}

	/** Passwords come Base64, as login's upass does. */
	Map<String, Object> modifyPassword(StubServer server, StubServer.Request r) {
		StubServer.Account account = r.account;
		if (account == null)
			return notLoggedIn();
		String old = StubServer.decode64(r.get("oldpwd"));
		String pass = StubServer.decode64(r.get("newpwd"));
		if (!account.password.equals(old))
			return StubServer.fail("1", "原密码错误");
		if (pass.length() < 6)
			return StubServer.fail("2", "新密码太短");
		account.password = pass;
		return StubServer.ok("密码修改成功");
	}

	Map<String, Object> feedback(StubServer server, StubServer.Request r) {
		if (r.get("body").trim().isEmpty())
			return StubServer.fail("1", "反馈内容不能为空");
		Map<String, String> item = new java.util.LinkedHashMap<>(r.fields);
		item.remove("sid");
		item.put("account", r.account == null ? "" : r.account.name);
		feedback.add(item);
		return StubServer.ok("感谢您的反馈");
	}

	Map<String, Object> editBind(StubServer server, StubServer.Request r) {
		StubServer.Account account = r.account;
		if (account == null)
			return notLoggedIn();
		String phone = r.get("phone");
		if (!phone.matches("1\\d{10}"))
			return StubServer.fail("2", "请输入正确的手机号码");
		if ("send".equals(r.get("cmd"))) {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(account.name, phone + "#" + code);
			server.messages.put(phone, "您的验证码是" + code);
			return StubServer.ok("voice".equals(r.get("codemode")) ? "验证码将以语音电话告知，请注意接听" : "验证码已发送",
					"authmethod", "all");
		}
		if (!(phone + "#" + r.get("code")).equals(codes.get(account.name)))
			return StubServer.fail("3", "验证码错误");
		codes.remove(account.name);
		account.phone = phone;
		return StubServer.ok("绑定成功");
	}

	Map<String, Object> getBind(StubServer server, StubServer.Request r) {
		if (r.account == null)
			return notLoggedIn();
		List<Object> list = new ArrayList<>();
		String phone = r.account.phone;
		if (phone != null) {
			Map<String, Object> item = new java.util.LinkedHashMap<>();
			item.put("id", -1);
			item.put("type", "phone");
			item.put("content", phone);
			item.put("state", 1);
			list.add(item);
		}
		return StubServer.ok("", "bind", list);
	}

	Map<String, Object> about(StubServer server, StubServer.Request r) {
		return StubServer.ok("", "voip", phone, "qq", qq, "sinaweibo", sinaweibo, "qqweibo", qqweibo,
				"company", company);
	}
}
