/*
 * Static lookup tables filled lazily: init loads both tables once under the class lock, refresh
 * sets homeCode, and findByNumber uses both to classify a normalized number. parseNumber turns
 * that place into NumberInfo display parts.
 */
package unnamed;

import android.content.res.Resources;

import com.tordano.packet.R;

import java.util.HashMap;

/**
 * Finds where a phone number belongs: a number with an international prefix ("+" or "00") by its
 * country code (DataSource's country list); a number of the home country China by its area code
 * (R.array.area_codes: digits after the 0, province, city) or, for a mobile number, by the
 * carrier of its first three digits (R.array.mobile_carriers). A number without prefix in
 * another home country belongs to that country.
 */
public final class PhoneNumberUtils {
	/**
	 * Area code without its leading 0, mapped to {province, city}.
	 */
	private static final HashMap<String, String[]> areas = new HashMap<String, String[]>();
	private static final HashMap<String, String> carriers = new HashMap<String, String>();
	/**
	 * Digits of the home calling code; null until first set, so findByNumber loads the saved
	 * country on first use.
	 */
	private static volatile String homeCode = null;

	/** Reads the area and carrier tables once. */
	public static synchronized void init() {
		// A non-empty area table marks both tables as loaded, so later calls return at once.
		if (!areas.isEmpty()) {
			return;
		}
		Resources res = AppGlobals.application.getResources();
		for (String line : res.getStringArray(R.array.area_codes)) {
			// The -1 limit keeps trailing empty fields, so a line with an empty city still has
			// three parts.
			String[] parts = line.split("\\|", -1);
			areas.put(parts[0], new String[] { parts[1], parts[2] });
		}
		for (String line : res.getStringArray(R.array.mobile_carriers)) {
			String[] parts = line.split("\\|");
			for (String prefix : parts[0].split(" ")) {
				carriers.put(prefix, parts[1]);
			}
		}
	}

	/**
	 * Sets the home country whose numbers need no prefix: the calling code given, or the user's
	 * saved country (DataSource) for null.
	 */
	public static synchronized void refresh(Object countryCode) {
		homeCode = countryCode == null ? DataSource.getCountryCode() : NumberValidator.normalize(countryCode.toString());
	}

	/** The place of number; null for an empty number, code "-1" when it is unknown. */
	public static NumberLocation findByNumber(String number) {
		String n = NumberValidator.normalize(number, null);
		if (n.length() == 0) {
			return null;
		}
		init();
		if (homeCode == null) {
			refresh(null);
		}
		// Example: "00442079460000" skips "00" and tries the country codes "4420", "442" and "44",
		// longest first; a "0086" number is treated as domestic instead.
		if (n.startsWith("00") && !n.startsWith("0086")) {
			for (int len = Math.min(4, n.length() - 2); len > 0; len--) {
				NumberLocation loc = findByCountryCode(n.substring(2, 2 + len));
				if (loc != null) {
					return loc;
				}
			}
			return new NumberLocation();
		}
		if (n.startsWith("0086")) {
			n = n.substring(4);
		} else if (!"86".equals(homeCode)) {
			NumberLocation loc = findByCountryCode(homeCode);
			return loc == null ? new NumberLocation() : loc;
		} else if (n.length() == 13 && n.startsWith("86")) {
			n = n.substring(2);
		}
		NumberLocation loc = new NumberLocation();
		// Example: "13800138000" is an 11-digit mobile, so its prefix "138" is looked up among the
		// carriers before any area code is tried.
		if (NumberValidator.isPhoneNumber(n) && carriers.containsKey(n.substring(0, 3))) {
			loc.code = n.substring(0, 3);
			loc.carrier = carriers.get(loc.code);
			return loc;
		}
		int prefix = AreaCodes.prefixLength(n);
		// Tries the code after the 0, longest first, down to two digits. Example: with a prefix
		// length of 4, "07551234567" tries "755", then "75", and code keeps "0755" with its 0.
		for (int len = prefix - 1; len >= 2; len--) {
			String[] area = areas.get(n.substring(1, 1 + len));
			if (area != null) {
				loc.code = n.substring(0, prefix);
				loc.province = area[0];
				loc.city = area[1];
				break;
			}
		}
		return loc;
	}

	/** The country with the calling code ("86", "+86", "0086"); null when none has it. */
	public static NumberLocation findByCountryCode(String countryCode) {
		CountryItem item = DataSource.findByCode(countryCode);
		if (item == null) {
			return null;
		}
		NumberLocation loc = new NumberLocation();
		loc.code = item.code;
		loc.province = item.name;
		loc.city = item.name;
		return loc;
	}

	/** The place of number in the parts shown beside it. */
	public static NumberInfo parseNumber(String number) {
		NumberInfo info = new NumberInfo();
		NumberLocation loc = findByNumber(number);
		String own = NumberValidator.format(UserAccount.getBoundPhone());
		// isDefault is set even when the place is unknown; an empty bound phone never matches.
		info.isDefault = own.length() > 0 && own.equals(NumberValidator.format(number));
		if (loc == null || loc.code.equals("-1")) {
			return info;
		}
		info.normalized = loc.code;
		// A country match has equal province and city, no carrier and a code not starting with 0;
		// anything else is shown as area plus carrier, with the city dropped when it repeats the
		// province.
		if (loc.province.equals(loc.city) && loc.carrier.length() == 0 && !loc.code.startsWith("0")) {
			info.country = loc.province;
		} else {
			info.area = loc.province.equals(loc.city) ? loc.province : loc.province + loc.city;
			info.carrier = loc.carrier;
		}
		return info;
	}
}
