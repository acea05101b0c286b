/*
 * Keeps one contact map per server in COPIES, so register must run for a server before copy or
 * answer use it. An upload decodes the Base64 data and parses it with the small Reader. It rejects
 * any entry that lacks a string name or a phone list, and replaces the account's copy with a
 * minute-precision time. Show and down both return that copy as stored.
 */
package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's contact backup (/contacts/index.php): act "up" keeps the user's uploaded
 * copy ([{"name","phone":[{"t","n","p"}]}], Base64 in the "data" part), "show" and "down" give it
 * back.
 */
final class ContactBook {
	/** Each account's copy and when it was uploaded, by account name. */
	static final Map<StubServer, Map<String, Object[]>> COPIES = Collections.synchronizedMap(new WeakHashMap<>());

	private ContactBook() {
	}

	static void register(StubServer server) {
		COPIES.put(server, new ConcurrentHashMap<>());
		server.on("/contacts/index.php", ContactBook::answer);
	}

	/** The account's stored contacts, or null before its first upload. */
	@SuppressWarnings("unchecked")
	static List<Object> copy(StubServer server, String account) {
		Object[] copy = COPIES.get(server).get(account);
		return copy == null ? null : (List<Object>) copy[0];
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> answer(StubServer server, StubServer.Request r) {
		if (r.account == null)
			return StubServer.fail("4", "请先登录");
		Map<String, Object[]> copies = COPIES.get(server);
		String act = r.get("act");
		if (act.equals("up")) {
			List<Object> contacts;
			try {
				contacts = (List<Object>) new Reader(StubServer.decode64(r.get("data"))).value();
				for (Object contact : contacts)
					if (!(((Map<?, ?>) contact).get("name") instanceof String) || !(((Map<?, ?>) contact).get("phone") instanceof List))
						throw new IllegalArgumentException();
			} catch (RuntimeException e) {
				return StubServer.fail("1", "通讯录数据有误");
			}
			copies.put(r.account.name, new Object[] { contacts, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) });
			return StubServer.ok("已备份" + contacts.size() + "位联系人", "count", contacts.size());
		}
		if (!act.equals("show") && !act.equals("down"))
			return StubServer.fail("2", "未知操作");
		Object[] copy = copies.get(r.account.name);
		if (copy == null)
			return StubServer.fail("3", "服务器上还没有您的通讯录");
		List<?> contacts = (List<?>) copy[0];
		return StubServer.ok("服务器上有" + contacts.size() + "位联系人，备份于" + copy[1], "count", contacts.size(),
				"time", copy[1], "contacts", contacts);
	}

	/** Reads JSON text into maps, lists, strings, numbers, booleans and null. */
	static final class Reader {
		final String text;
		int at;

		Reader(String text) {
			this.text = text;
		}

		Object value() {
			skip();
			char c = text.charAt(at);
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<>();
				at++;
				while (skip() != '}') {
					String key = (String) value();
					skip();
					at++; // ':'
					map.put(key, value());
					if (skip() == ',')
						at++;
				}
				at++;
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<>();
				at++;
				while (skip() != ']') {
					list.add(value());
					if (skip() == ',')
						at++;
				}
				at++;
				return list;
			}
			if (c == '"') {
				StringBuilder out = new StringBuilder();
				while ((c = text.charAt(++at)) != '"') {
					if (c == '\\') {
						c = text.charAt(++at);
						if (c == 'u') {
							c = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
							at += 4;
						} else if (c == 'n')
							c = '\n';
						else if (c == 't')
							c = '\t';
					}
					out.append(c);
				}
				at++;
				return out.toString();
			}
			int start = at;
			while (at < text.length() && ",}] \n\r\t".indexOf(text.charAt(at)) < 0)
				at++;
			String word = text.substring(start, at);
			if (word.equals("true") || word.equals("false"))
				return Boolean.valueOf(word);
			if (word.equals("null"))
				return null;
			return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : Double.valueOf(word);
		}

		char skip() {
			while (Character.isWhitespace(text.charAt(at)))
				at++;
			return text.charAt(at);
		}
	}
}
