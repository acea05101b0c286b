package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in server's service endpoints: the update check (and the update offered at login),
 * files to download (update package, ad-wall apps; with Range, or as a plain server sends them),
 * the show-number (display) service,
 * the share text and the ad wall's offer page (two apps to start with, each with a download link).
 */
public final class Services {

	/** A published version of the app. */
	static final class Release {
		String version, minVersion, desc, url;
	}

	/** The show-number service of one account. */
	public static final class Display {
		public boolean open, autoAdd;
	}

	/** What the display service costs a month (yuan). */
	public static final double DISPLAY_PRICE = 8;

	static final Map<StubServer, Release> RELEASES = new ConcurrentHashMap<>();
	static final Map<StubServer, Map<String, byte[]>> FILES = new ConcurrentHashMap<>();
	/** Servers that send files as a plain script does: whole, without a length, Range ignored. */
	public static final java.util.Set<StubServer> PLAIN = ConcurrentHashMap.newKeySet();
	/** Files whose answers break off after this many bytes (a dropped connection), by name. */
	public static final Map<String, Integer> DROPS = new ConcurrentHashMap<>();
	/** The ad wall's offers by server: each app's name and the url of its package. */
	static final Map<StubServer, List<String[]>> OFFERS = new ConcurrentHashMap<>();
	/** Show-number service by account. */
	public static final Map<StubServer.Account, Display> DISPLAYS = new ConcurrentHashMap<>();

	private Services() {
	}

	static void register(StubServer server) {
		server.on("/api/upgrate.php", Services::upgrade);
		server.on("/pay/opendisplay.php", Services::openDisplay);
		server.on("/api/share_msgurl.php", Services::share);
		server.http.createContext("/files/", e -> file(server, e));
		offer(server, "欢乐斗地主", "poker.apk", packageBytes(30000, 3));
		offer(server, "天天记账", "ledger.apk", packageBytes(20000, 5));
		server.http.createContext("/ad/webworklist.php", e -> reply(e, 200, null,
				workList(server).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
	}

	/** Offers an app on the ad wall, its package served as a file; returns the package's url. */
	public static String offer(StubServer server, String name, String file, byte[] apk) {
		String url = putFile(server, file, apk);
		OFFERS.computeIfAbsent(server, k -> new CopyOnWriteArrayList<>()).add(new String[] { name, url });
		return url;
	}

	/** A package's bytes: size of them in a pattern of the seed. */
	public static byte[] packageBytes(int size, int seed) {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++)
			data[i] = (byte) (i * seed);
		return data;
	}

	/** The offer page: each app with its download link, or "暂无任务" for none. */
	static String workList(StubServer server) {
		StringBuilder html = new StringBuilder("<html><body><h3>任务列表</h3>");
		List<String[]> offers = OFFERS.getOrDefault(server, List.of());
		if (offers.isEmpty())
			html.append("<p>暂无任务</p>");
		for (String[] offer : offers)
			html.append("<p>").append(offer[0]).append(" <a href=\"").append(offer[1]).append("\">下载</a></p>");
		return html.append("</body></html>").toString();
	}

	/**
	 * Publishes a version: clients older than minVersion must update, older than version may.
	 * The package is served as a file; returns its url.
	 */
	public static String publish(StubServer server, String version, String minVersion, String desc, byte[] apk) {
		Release release = new Release();
		release.version = version;
		release.minVersion = minVersion;
		release.desc = desc;
		release.url = putFile(server, "app-" + version + ".apk", apk);
		RELEASES.put(server, release);
		return release.url;
	}

	/** Serves the bytes under /files/name (null: none, 404); returns the url. */
	public static String putFile(StubServer server, String name, byte[] data) {
		Map<String, byte[]> files = FILES.computeIfAbsent(server, k -> new ConcurrentHashMap<>());
		if (data == null)
			files.remove(name);
		else
			files.put(name, data);
		return "http://dl.service.example/files/" + name;
	}

	/** The client's version: the fourth field of its sid. */
	static String clientVersion(StubServer.Request r) {
		String[] parts = StubServer.decode64(r.get("sid")).split("#");
		return parts.length > 3 ? parts[3] : "";
	}

	/** Compares dotted versions numerically. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	static int parse(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The update offered to this client (state 1 optional, 2 forced), or null when it is current. */
	static Map<String, Object> offer(StubServer server, StubServer.Request r) {
		Release release = RELEASES.get(server);
		String version = clientVersion(r);
		if (release == null || version.isEmpty() || compare(version, release.version) >= 0)
			return null;
		Map<String, Object> offer = new java.util.LinkedHashMap<>();
		offer.put("updatestate", compare(version, release.minVersion) < 0 ? 2 : 1);
		offer.put("updatedesc", release.desc);
		offer.put("downurl", release.url);
		return offer;
	}

	static Map<String, Object> upgrade(StubServer server, StubServer.Request r) {
		if (clientVersion(r).isEmpty())
			return StubServer.fail("1", "缺少版本信息");
		Map<String, Object> offer = offer(server, r);
		Map<String, Object> answer = StubServer.ok(offer == null ? "已是最新版本" : "有新版本");
		if (offer == null)
			answer.put("updatestate", 0);
		else
			answer.putAll(offer);
		return answer;
	}

	/**
	 * act=open opens the service for a month, paid from the balance, and keeps its end date for the
	 * user info; act=set sets auto-add.
	 */
	static Map<String, Object> openDisplay(StubServer server, StubServer.Request r) {
		StubServer.Account account = r.account;
		if (account == null)
			return StubServer.fail("4", "请先登录");
		Display display = DISPLAYS.computeIfAbsent(account, k -> new Display());
		if ("open".equals(r.get("act"))) {
			synchronized (account) {
				if (account.balance < DISPLAY_PRICE)
					return StubServer.fail("2", "余额不足，请先充值");
				account.balance -= DISPLAY_PRICE;
				display.open = true;
				// a month from today, or from the end of the month already paid
				long now = System.currentTimeMillis() / 1000;
				account.wallet.displayExceedTime = Math.max(account.wallet.displayExceedTime, now) + 30 * 86400L;
			}
			return StubServer.ok("来电显号已开通");
		}
		if ("set".equals(r.get("act"))) {
			if (!display.open)
				return StubServer.fail("3", "请先开通来电显号");
			display.autoAdd = "true".equals(r.get("disval"));
			return StubServer.ok(display.autoAdd ? "已开启自动续费" : "已关闭自动续费");
		}
		return StubServer.fail("1", "未知操作");
	}

	/** The invite text and link, naming the inviting account. */
	static Map<String, Object> share(StubServer server, StubServer.Request r) {
		if (r.account == null)
			return StubServer.fail("4", "请先登录");
		return StubServer.ok("", "msg", "我在用网络电话，注册时填我的邀请码" + r.account.id + "，下载：",
				"url", "http://app.service.example/invite.php?uid=" + r.account.id);
	}

	/** A file, whole or the part a "Range: bytes=a-[b]" header asks for (206). */
	static void file(StubServer server, HttpExchange e) throws IOException {
		String name = e.getRequestURI().getPath().substring(7);
		byte[] data = FILES.getOrDefault(server, Map.of()).get(name);
		if (data == null) {
			reply(e, 404, null, new byte[0], "text/plain");
			return;
		}
		boolean plain = PLAIN.contains(server);
		Integer drop = DROPS.get(name);
		if (plain || drop != null) {
			e.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			e.sendResponseHeaders(200, plain ? 0 : data.length);
			OutputStream out = e.getResponseBody();
			out.write(data, 0, drop == null ? data.length : drop);
			out.flush();
			if (drop != null)
				throw new IOException("connection dropped");
			out.close();
			return;
		}
		String range = e.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			reply(e, 200, null, data, "application/vnd.android.package-archive");
			return;
		}
		String[] ends = range.substring(6).split("-", -1);
		int from = parse(ends[0]);
		int to = ends[1].isEmpty() ? data.length - 1 : Math.min(parse(ends[1]), data.length - 1);
		if (from > to) {
			reply(e, 416, "bytes */" + data.length, new byte[0], "text/plain");
			return;
		}
		byte[] part = java.util.Arrays.copyOfRange(data, from, to + 1);
		reply(e, 206, "bytes " + from + "-" + to + "/" + data.length, part, "application/vnd.android.package-archive");
	}

	static void reply(HttpExchange e, int status, String contentRange, byte[] body, String type) throws IOException {
		e.getResponseHeaders().set("Content-Type", type);
		if (contentRange != null)
			e.getResponseHeaders().set("Content-Range", contentRange);
		e.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(body);
		}
	}
}
