/*
 * Reads share text and link from the shared "app_info" preferences, using string resources when a
 * value is missing or empty, and records when a system tip should next be shown.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordano.packet.R;

import java.util.Date;
import java.util.Random;

public final class ShareInfo
		extends PrefsUtil
{
	public static String getShareContent() {
		String out = null;
		Context app = AppGlobals.application;
		SharedPreferences prefs = app
				.getSharedPreferences("app_info", Context.MODE_PRIVATE);
		if (prefs != null)
			out = prefs.getString("share_content", null);
		if (StringUtils.isEmpty(out))
			out = ResourceUtils.getString(
					R.string.invite_send_info);
		return out;
	}

	public static boolean scheduleSystip(long vipCode) {
		final String prefName = "app_info";
		try {
			long time = vipCode;
			ShareInfo.putLongPref(prefName, "systip_show_id", time);
			// nextInt(4) + 1 yields 1 to 4, so the next date falls one to four days after today;
			// if this throws, the date is stored as "0" and the method still returns true.
			ShareInfo.putStringPref(prefName, "systip_nextday",
					TimeUtil.addDays(new Date(),
							(new Random()).nextInt(4) + 1));
		} catch (Exception e) {
			ShareInfo.putStringPref(prefName, "systip_nextday",
					"0");
		}
		return true;
	}

	public static String getShareUrl() {
		String out = null;
		Context app = AppGlobals.application;
		SharedPreferences prefs = app
				.getSharedPreferences("app_info", Context.MODE_PRIVATE);
		if (prefs != null)
			out = prefs.getString("share_url", null);
		if (StringUtils.isEmpty(out))
			out = ResourceUtils.getString(R.string.mini_web_url);
		return out;
	}

}
