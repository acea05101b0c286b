/*
 * Runs the login call through ServerApi and, on success, installs the session and servers, then
 * optionally caches extra blocks of the answer as JSON text in the app_info preferences. The fetch
 * methods and getLoginInfo read either a freshly passed JSONObject or, when asked, that cached
 * text. So stored data exists only after a login with keepInfo. refresh repeats a full login with
 * the remembered credentials. A block the server left out is stored as empty text, which parses
 * back to null.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Logs in through /api/login.php and keeps what the answer offers beside the session (update,
 * login settings, promo, system tip) in the "app_info" preferences for the fetch methods.
 */
public final class LoginApi {
	static final String PREF_NAME = "app_info";

	/**
	 * Logs in. On success the session (userid, token) and the VoIP servers are taken over, and with
	 * keepInfo the update, login settings, promo and system tip are stored. The result's data is
	 * the outcome (Boolean), code the server code and message the text to show.
	 */
	public static ActivityResult login(String account, String password, boolean getInfo,
			boolean getDisplay, boolean keepInfo) {
		// The result starts as a failure with data FALSE, so every early return reports failure.
		ActivityResult result = new ActivityResult(Boolean.FALSE);
		AuthResult auth = ServerApi.login(account, password, getInfo, getDisplay);
		// The server message is copied even on failure so the caller can show it; null becomes
		// empty text.
		result.message = auth.getMessage() == null ? "" : auth.getMessage();
		if (!auth.success)
			return result;
		// StringUtils.parseInteger is given -1 as the fallback for a code it cannot read.
		result.code = StringUtils.parseInteger(auth.getCode(), Integer.valueOf(-1));
		JSONObject data = auth.getData();
		long userId = JsonUtil.getLong(data, "userid");
		String sessionKey = JsonUtil.getString(data, "token", "");
		// Both the transport success and isSuccess must hold, and the answer must carry a positive
		// userid and a non-empty token. Otherwise no session is set and nothing is stored.
		if (!auth.isSuccess() || userId <= 0 || StringUtils.isEmpty(sessionKey))
			return result;
		// The session is set before servers and extra info are processed, and those steps run only
		// once it is set.
		SessionState.setSession(userId, sessionKey);
		ServerManager.parseServers(data, true);
		if (keepInfo) {
			JSONObject upgrade = JsonUtil.getJsonObject(data, "upgrade");
			// Without an upgrade block the stored offer is blanked, so fetchUpdateInfo stops
			// reporting an update kept from an earlier login.
			if (upgrade != null)
				parseUpgrade(upgrade, true);
			else
				PrefsUtil.putStringPref(PREF_NAME, "u_api_upgrade", "");
			// handlePrivilege writes only when showmoney is present, so an answer without it keeps
			// the earlier stored value.
			handlePrivilege(data);
			JSONObject promo = JsonUtil.getJsonObject(data, "promoto");
			// Missing promo and tip blocks are stored as empty text, which the fetch methods read
			// back as none.
			PrefsUtil.putStringPref(PREF_NAME, "u_api_promoto", promo == null ? "" : promo.toString());
			JSONObject tip = JsonUtil.getJsonObject(data, "systemtip");
			PrefsUtil.putStringPref(PREF_NAME, "u_api_systemtip", tip == null ? "" : tip.toString());
			// systemtip_id is updated only when a tip came; getLong gives 0 for a tip without an
			// id.
			if (tip != null)
				PrefsUtil.putLongPref(PREF_NAME, "systemtip_id", JsonUtil.getLong(tip, "id"));
		}
		result.data = Boolean.TRUE;
		result.success = Boolean.TRUE;
		return result;
	}

	/** Logs in again with the session's account, which renews the session and the stored info. */
	public static boolean refresh() {
		if (!SessionState.isLoggedIn())
			return false;
		// Needs SessionState to still hold the name and password. The login's Boolean data is true
		// only after the full success path.
		return ((Boolean) login(SessionState.userName, SessionState.userPassword, true, true, true).data)
				.booleanValue();
	}

	/** Asks for the service privileges (/user/openprivilege.php act=service) and keeps them. */
	public static void checkOpenServer() {
		AuthResult auth = ServerApi.getPrivilege(2);
		// A failed request leaves the stored privileges as they were.
		if (auth.isSuccess())
			handlePrivilege(auth.getData());
	}

	/** Keeps the privileges of an answer: "showmoney" (1 = recharge offered) when present. */
	public static void handlePrivilege(JSONObject data) {
		// A showmoney value other than 1, such as 0, stores false. A value optInt cannot read
		// falls back to 1 and so stores true.
		if (data != null && data.has("showmoney"))
			PrefsUtil.putBooleanPref(PREF_NAME, "u_api_showmoney", JsonUtil.getInt(data, "showmoney", 1) == 1);
	}

	/**
	 * Reads an update offer ("updatestate", "updatedesc", "downurl"); with keep, it is stored for
	 * fetchUpdateInfo.
	 */
	public static UpgradeInfo parseUpgrade(JSONObject json, boolean keep) {
		UpgradeInfo info = new UpgradeInfo();
		// Missing fields default to state 0 and empty texts.
		info.m_updateState = JsonUtil.getInt(json, "updatestate", 0);
		info.m_desc = JsonUtil.getString(json, "updatedesc", "");
		info.m_downUrl = JsonUtil.getString(json, "downurl", "");
		// The whole JSON object is kept rather than the parsed fields, so later reads parse it
		// again with the same defaults.
		if (keep)
			PrefsUtil.putStringPref(PREF_NAME, "u_api_upgrade", json.toString());
		return info;
	}

	/** The given JSON object, or with fromStore the one stored under key; null when there is none. */
	static JSONObject source(Object data, boolean fromStore, String key) {
		// A passed JSONObject always wins over the store, even when fromStore is true; any other
		// non-null data counts as none.
		if (data instanceof JSONObject)
			return (JSONObject) data;
		// A missing preference gives null text, and so a null result.
		return fromStore ? JsonUtil.parseObject(PrefsUtil.getStringPref(PREF_NAME, key, null)) : null;
	}

	/** The update offered at the last login, or null. */
	public static UpgradeInfo fetchUpdateInfo(Object data, boolean fromStore) {
		JSONObject json = source(data, fromStore, "u_api_upgrade");
		return json == null ? null : parseUpgrade(json, false);
	}

	/** The login settings, or null before the server gave any. */
	public static LoginInfo getLoginInfo(Object data, boolean fromStore) {
		LoginInfo info = new LoginInfo();
		// Without showmoney a passed object gives no info rather than the default true. On the
		// store path, contains tells a never-stored value apart from a stored true.
		if (data instanceof JSONObject && ((JSONObject) data).has("showmoney"))
			info.m_showMoney = JsonUtil.getInt((JSONObject) data, "showmoney", 1) == 1;
		else if (fromStore && AppGlobals.application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).contains("u_api_showmoney"))
			info.m_showMoney = PrefsUtil.getBooleanPref(PREF_NAME, "u_api_showmoney", true);
		else
			return null;
		return info;
	}

	/** The promo ("promoto": id, title and titlecolor lists, describe, action, links), or null. */
	public static PromoInfo fetchPromo(Object data, boolean fromStore) {
		JSONObject json = source(data, fromStore, "u_api_promoto");
		if (json == null)
			return null;
		PromoInfo info = new PromoInfo();
		info.m_id = JsonUtil.getLong(json, "id");
		// A missing title or titlecolor array gives an empty list, never null.
		info.m_titleName = strings(JsonUtil.getArray(json, "title"));
		info.m_titleNameColor = strings(JsonUtil.getArray(json, "titlecolor"));
		// Text fields default to null here, unlike parseUpgrade's empty text.
		info.m_describe = JsonUtil.getString(json, "describe", null);
		info.m_actionName = JsonUtil.getString(json, "action", null);
		info.m_links = JsonUtil.getString(json, "links", null);
		return info;
	}

	/** The system tip ("systemtip": id, title, describe, action, links), or null. */
	public static SystemTipData fetchSystemTip(Object data, boolean fromStore) {
		JSONObject json = source(data, fromStore, "u_api_systemtip");
		if (json == null)
			return null;
		SystemTipData tip = new SystemTipData();
		tip.m_id = JsonUtil.getLong(json, "id");
		tip.m_title = JsonUtil.getString(json, "title", null);
		tip.m_describe = JsonUtil.getString(json, "describe", null);
		tip.m_actionName = JsonUtil.getString(json, "action", null);
		tip.m_links = JsonUtil.getString(json, "links", null);
		return tip;
	}

	static ArrayList<String> strings(JSONArray array) {
		ArrayList<String> list = new ArrayList<String>();
		// optString turns each element into text and gives empty text for a JSON null.
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(array.optString(i));
		return list;
	}
}
