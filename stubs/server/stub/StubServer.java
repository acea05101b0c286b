package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's HTTP API, which can't be had here: a small working replacement on a
 * loopback port, JDK only, with its state in memory. The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort setting, so the app's own host name stays.
 *
 * Wire format (as the app's HttpClient, HashUtil and CipherUtil use it): form fields in the query
 * and the urlencoded or multipart body; answers are JSON objects {"code":"0","msg":..., data...};
 * code "0" is success. "sid" is Base64 of "userId#sessionKey#android#...", passwords are Base64.
 */
public final class StubServer {

	/** One account. */
	public static final class Account {
		public final long id;
		public final String name;
		public String password;
		public String token;
		public String udid;
		public final Money.Wallet wallet = new Money.Wallet();
		/** Money left (yuan), what calls charge; 0 refuses a call (106). */
		public double balance;
		/** When the account's service ends (ms); 0 = no end. A call after it is refused (112). */
		public long expires;
		/** The bound phone number, or null; a show-number call needs one (113). */
		public String phone;

		Account(long id, String name, String password) {
			this.id = id;
			this.name = name;
			this.password = password;
		}
	}

	/** One request: its path and its fields, query and body merged. */
	public static final class Request {
		public final String path;
		public final Map<String, String> fields;
		public final Account account;

		Request(String path, Map<String, String> fields, Account account) {
			this.path = path;
			this.fields = fields;
			this.account = account;
		}

		public String get(String name) {
			String value = fields.get(name);
			return value == null ? "" : value;
		}
	}

	/** Answers one endpoint. */
	public interface Endpoint {
		Map<String, Object> answer(StubServer server, Request request);
	}

	public final Map<String, Account> accounts = new ConcurrentHashMap<>();
	public final Map<String, String> messages = new ConcurrentHashMap<>();
	public final List<Money.Rate> rates = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** Products, orders and cards of the recharge endpoints (Pay). */
	public final Pay pay = new Pay();
	final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
	final AtomicLong nextId = new AtomicLong(10000);
	HttpServer http;
	/** The VoIP server stand-in started with this one. */
	public Voip voip;

	/** Starts the server on a free loopback port and points the JVM's HTTP proxy at it. */
	public static StubServer start() throws IOException {
		StubServer server = new StubServer();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.http.createContext("/", server::handle);
		server.http.start();
		Accounts.register(server);
		ContactBook.register(server);
		Settings.register(server);
		Services.register(server);
		Money.register(server);
		Pay.register(server);
		Voip.register(server);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	/** What the login answer carries beside the session; later parts of the server add to it. */
	void addLoginInfo(Request request, Map<String, Object> answer) {
		answer.put("showmoney", 1);
		answer.put("server", voip.servers());
		MainTabs.addLoginInfo(this, answer);
		Map<String, Object> offer = Services.offer(this, request);
		if (offer != null)
			answer.put("upgrade", offer);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		voip.close();
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public Account addAccount(String name, String password) {
		Account account = new Account(nextId.incrementAndGet(), name, password);
		accounts.put(name, account);
		return account;
	}

	public Account findAccount(long id) {
		for (Account account : accounts.values())
			if (account.id == id)
				return account;
		return null;
	}

	/** A success answer with the given data pairs. */
	public static Map<String, Object> ok(String msg, Object... pairs) {
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("code", "0");
		out.put("msg", msg);
		for (int i = 0; i + 1 < pairs.length; i += 2)
			out.put((String) pairs[i], pairs[i + 1]);
		return out;
	}

	/** A refusal with its code and message. */
	public static Map<String, Object> fail(String code, String msg) {
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("code", code);
		out.put("msg", msg);
		return out;
	}

	public static String decode64(String text) {
		try {
			return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	public static String encode64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		int status = 200;
		try {
			URI uri = exchange.getRequestURI();
			Map<String, String> fields = new LinkedHashMap<>();
			parseForm(uri.getRawQuery(), fields);
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields);
			else
				parseForm(new String(body, StandardCharsets.UTF_8), fields);
			Endpoint endpoint = endpoints.get(uri.getPath());
			if (endpoint == null) {
				status = 404;
				reply = "{}".getBytes(StandardCharsets.UTF_8);
			} else {
				Map<String, Object> answer = endpoint.answer(this,
						new Request(uri.getPath(), fields, session(fields.get("sid"))));
				reply = Json.write(answer).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			status = 500;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The account whose session the sid names, or null. */
	Account session(String sid) {
		if (sid == null)
			return null;
		String[] parts = decode64(sid).split("#");
		if (parts.length < 2)
			return null;
		try {
			Account account = findAccount(Long.parseLong(parts[0]));
			return account != null && parts[1].equals(account.token) ? account : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	static void parseForm(String text, Map<String, String> fields) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0)
				continue;
			fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** Reads each part's name and content; a file part's content is kept as text. */
	static void parseMultipart(byte[] body, String boundary, Map<String, String> fields) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head)
				continue;
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n"))
				value = value.substring(0, value.length() - 2);
			fields.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	/** Writes maps, lists, strings, numbers and booleans as JSON. */
	public static final class Json {
		public static String write(Object value) {
			StringBuilder out = new StringBuilder();
			write(value, out);
			return out.toString();
		}

		@SuppressWarnings("unchecked")
		static void write(Object value, StringBuilder out) {
			if (value == null) {
				out.append("null");
			} else if (value instanceof Map) {
				out.append('{');
				boolean first = true;
				for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
					if (!first)
						out.append(',');
					first = false;
					write(e.getKey(), out);
					out.append(':');
					write(e.getValue(), out);
				}
				out.append('}');
			} else if (value instanceof List) {
				out.append('[');
				boolean first = true;
				for (Object item : (List<Object>) value) {
					if (!first)
						out.append(',');
					first = false;
					write(item, out);
				}
				out.append(']');
			} else if (value instanceof Number || value instanceof Boolean) {
				out.append(value);
			} else {
				out.append('"');
				for (char c : value.toString().toCharArray()) {
					if (c == '"' || c == '\\')
						out.append('\\').append(c);
					else if (c < 0x20)
						out.append(String.format("\\u%04x", (int) c));
					else
						out.append(c);
				}
				out.append('"');
			}
		}
	}
}
