package stub;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stand-in server's promo and system tip over the main tabs: what a test publishes is sent
 * with each login answer ("promoto", "systemtip"), as the app's LoginApi reads them.
 */
public final class MainTabs {

	/** A published promo or tip: a title in coloured parts, a text, the button's text and its link. */
	public static final class Notice {
		public final long id;
		public final List<String> title, colors;
		public final String describe, action, links;

		public Notice(long id, List<String> title, List<String> colors, String describe, String action,
				String links) {
			this.id = id;
			this.title = title;
			this.colors = colors;
			this.describe = describe;
			this.action = action;
			this.links = links;
		}
	}

	static final Map<StubServer, MainTabs> STATE = Collections.synchronizedMap(new WeakHashMap<>());

	public volatile Notice promo, tip;

	/** The promo and tip state of the server. */
	public static MainTabs of(StubServer server) {
		return STATE.computeIfAbsent(server, k -> new MainTabs());
	}

	/** Publishes a promo: its title parts, each with the colour at the same index. */
	public MainTabs promo(long id, String[] title, String[] colors, String describe, String action, String links) {
		promo = new Notice(id, Arrays.asList(title), Arrays.asList(colors), describe, action, links);
		return this;
	}

	/** Publishes a system tip. */
	public MainTabs tip(long id, String title, String describe, String action, String links) {
		tip = new Notice(id, Collections.singletonList(title), Collections.emptyList(), describe, action, links);
		return this;
	}

	/** Adds the published promo and tip to a login answer. */
	static void addLoginInfo(StubServer server, Map<String, Object> answer) {
		MainTabs state = of(server);
		Notice p = state.promo, t = state.tip;
		if (p != null)
			answer.put("promoto", map("id", p.id, "title", p.title, "titlecolor", p.colors, "describe",
					p.describe, "action", p.action, "links", p.links));
		if (t != null)
			answer.put("systemtip", map("id", t.id, "title", t.title.get(0), "describe", t.describe,
					"action", t.action, "links", t.links));
	}

	static Map<String, Object> map(Object... pairs) {
		Map<String, Object> out = new java.util.LinkedHashMap<>();
		for (int i = 0; i + 1 < pairs.length; i += 2)
			out.put((String) pairs[i], pairs[i + 1]);
		return out;
	}
}
