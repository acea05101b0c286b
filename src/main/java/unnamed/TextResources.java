/*
 * Builds display strings from string resources and caches the channel id read from the native
 * DataTransCode library.
 */
package unnamed;

import com.tordano.packet.R;
import com.melvoto.library.natives.DataTransCode;

public final class TextResources {
	static String cachedChannel = null;

	/**
	 * DataTransCode 返回空时使用默认值，结果会被缓存
	 */
	public static String getChannel() {
		if (cachedChannel != null)
			return cachedChannel;
		String value = DataTransCode.getChannelId();
		if (StringUtils.isEmpty(value)) {
			value = "demochannel";
		}
		// The value is cached even when the default was substituted, so after the first call the
		// native value is never read again.
		cachedChannel = value;
		return cachedChannel;
	}

	public static String appendZero(String key) {
		SessionState.getProductId();
		return key + "0";
	}

	public static String getCallModelPhone(boolean isCb) {
		return isCb ? ResourceUtils
				.getString(R.string.call_model_callback_phone)
				: ResourceUtils
						.getString(R.string.call_model_zhebo_phone);
	}

	public static String getDialTip() {
		// The three resource strings are joined with no separator and end with the fixed number
		// "5007", the same number isServiceNumber accepts.
		return ResourceUtils
				.getString(R.string.dial_input_number_tip)
				+ ResourceUtils
						.getString(R.string.dial_input_number_tip_no_4g)
				+ ResourceUtils
						.getString(R.string.dial_server_num_tip) + "5007";
	}

	public static String getMoneyTip() {
		return ResourceUtils
				.getString(R.string.setting_money_getmoney);
	}

	public static String getZeroValue() {
		return "0";
	}

	public static String getQueryTip() {
		return ResourceUtils
				.getString(R.string.ui_view_query_tip_content);
	}
}
