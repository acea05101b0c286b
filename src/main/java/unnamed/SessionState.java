/*
 * Holds the logged-in user's session in static fields and decides whether that session is usable.
 * tryLogin fills the fields from the stored profile through applyLoginInfo and starts
 * ServiceStartThread, and ensureLoggedIn wraps tryLogin for activities. clearSession empties the
 * fields so isLoggedIn turns false, and AppInfoPrefs and ServiceStartThread read userName from
 * here.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;

public final class SessionState {
	public static Long userId = 0L;
	public static String sessionKey = null;
	public static String userName = "";
	public static String userPassword = "";
	public static int statusCode = 0;

	public static boolean autoLogin = true;
	public static boolean networkEnabled = true;

	public static String serviceNumber = "5007";
	/** The platform link that DialUtil.dial(activity) dials with; none by default. */
	public static String dialLink = null;
	/**
	 * Resolved once, when the class is first loaded.
	 */
	public final static String SERVER_USER_NAME = ResourceUtils.getString(R.string.call_server_user_name);

	public static int getProductId() {
		return 2003;
	}

	public static int getFlags() {
		return 0;
	}

	public static String getWeChatAppId() {
		return "YOUR_WECHAT_APP_ID";
	}

	/**
	 * All four parts are required: a positive userId plus a nonempty session key, user name and
	 * password, so emptying any one of them makes this false.
	 */
	public static Boolean isLoggedIn() {
		return (userId.longValue() > 0l)
				&& !StringUtils.isEmpty(sessionKey)
				&& !StringUtils.isEmpty(userName)
				&& !StringUtils.isEmpty(userPassword);
	}

	/**
	 * 获取当前登录的用户ID的字符串形式
	 */
	public static String getUserIdString() {
		// Gives "0" when no user is set.
		return String.valueOf(userId);
	}

	public static void setSession(long userId, String sessionId) {
		SessionState.userId = userId;
		SessionState.sessionKey = sessionId;
	}

	public static void clearSession() {
		// An empty sessionKey and a userId of 0 are each enough to make isLoggedIn false;
		// LoginHelper.cancelled is set here and cleared again by applyLoginInfo.
		SessionState.sessionKey = "";
		SessionState.userName = "";
		SessionState.userPassword = "";
		SessionState.userId = 0L;
		CipherUtil.reset();
		LoginHelper.cancelled = true;
	}

	public static boolean isAvailable() {
		return true;
	}

	/** True when logged in and the balance is not forbidden (ProfileStore status "1"). */
	public static boolean canUseService() {
		return isLoggedIn().booleanValue() && !"1".equals(ProfileStore.getMoneyInfo()[2]);
	}

	public static void applyLoginInfo(UserProfile info) {
		// cancelled is reset even when info is null, in which case the session fields keep their
		// values.
		LoginHelper.cancelled = false;
		if (info != null) {
			SessionState.userId = info.userId;
			SessionState.userName = info.account;
			SessionState.userPassword = info.password;
			SessionState.sessionKey = info.sessionKey;
			SessionState.networkEnabled = info.networkEnabled;
		}
	}

	/**
	 * Calls tryLogin with the cached session allowed and no disabled check; on failure it finishes
	 * the activity, ignores errors from finish and returns false.
	 */
	public static boolean ensureLoggedIn(Activity act,
			boolean navigateToLogin) {
		if (!tryLogin(true, navigateToLogin, false)) {
			try {
				if (act != null)
					act.finish();
			} catch (Exception e) {
			}
			return false;
		}
		return true;
	}

	public static boolean isServiceNumber(String number) {
		boolean result = false;
		// Empty input is never a service number. Otherwise the number must equal the configured
		// serviceNumber or be the four-character "5007", so "5007" still matches after
		// serviceNumber is changed.
		if (!StringUtils.isEmpty(number)) {
			if (number.equals(SessionState.serviceNumber))
				result = true;
			else {
				boolean vip = false;
				if (number.length() == 4) {
					if ("5007".equals(number))
						vip = true;
				} else if (number.length() == 4) {
					if (number.startsWith("500"))
						vip = true;
				}
				if (vip)
					result = true;
			}
		}
		return result;
	}

	public static boolean tryLogin(boolean cachedLogin,
			boolean navigateToLogin, boolean checkDisabled) {
		boolean result = true;
		// With cachedLogin true and a valid session, this returns true at once with no side
		// effects. Otherwise a stored profile is needed, and navigateToLogin false returns false
		// before the profile is read.
		if (!cachedLogin || !SessionState.isLoggedIn()) {
			if (!navigateToLogin) {
				return false;
			}

			new ProfileStore();
			UserProfile account = ProfileStore.loadProfile();
			if (account != null) {
				if (checkDisabled && account.disabled) {
					return false;
				}

				SessionState.applyLoginInfo(account);
				Intent rcv = new Intent(BRExt.gloadAction);
				rcv.putExtra("try", true);
				rcv.putExtra("nofince", 5023);
				BRExt.sendBroadcastSafely(AppGlobals.application, rcv);

				// The service starts on its own thread, so true is returned before the service or
				// channel is up.
				new ServiceStartThread().start();
			} else {
				result = false;
			}
		}
		return result;
	}

}
