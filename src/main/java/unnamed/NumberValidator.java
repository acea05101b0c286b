/*
 * Stateless helpers; PhoneNumberUtils relies on normalize(original, number) to turn any typed
 * number into plain digits with an international prefix written as "00".
 */
package unnamed;

import android.net.Uri;

/**
 * Cleans up and checks phone numbers and country codes.
 */
public final class NumberValidator {
	/** True for an 11-digit mobile number such as "13800138000". */
	public static boolean isPhoneNumber(String number) {
		return number != null && number.matches("1[3-9]\\d{9}");
	}

	/** The digits of a phone number, without a leading China code ("+86", "0086", "86"). */
	public static String format(String phone) {
		// Example: "+86 138-0013-8000" becomes "8613800138000", 13 digits starting with 86, so
		// "13800138000" is returned; the length checks leave a shorter number that merely begins
		// with 86 untouched.
		String digits = phone == null ? "" : phone.replaceAll("\\D", "");
		if (digits.length() == 15 && digits.startsWith("0086"))
			digits = digits.substring(4);
		else if (digits.length() == 13 && digits.startsWith("86"))
			digits = digits.substring(2);
		return digits;
	}

	/** A country code as digits without leading zeros: "+86" and "0086" give "86". */
	public static String normalize(String code) {
		// Example: "+0086" gives "0086", then "86"; a code made only of zeros gives "".
		return code == null ? "" : code.replaceAll("\\D", "").replaceFirst("^0+", "");
	}

	/**
	 * The number to dial: number, or original when number is empty, without spaces, dashes and
	 * brackets, with a leading "+" as "00"; "" when anything but digits remains.
	 */
	public static String normalize(String original, String number) {
		String s = StringUtils.isEmpty(number) ? original : number;
		if (s == null)
			return "";
		// Example: " +44 (20) 7946-0000" becomes "+442079460000", then "00442079460000"; any
		// letter left over makes the result empty.
		s = s.trim().replaceAll("[\\s()-]", "");
		if (s.startsWith("+"))
			s = "00" + s.substring(1);
		return s.matches("\\d+") ? s : "";
	}

	/** The number of a "tel:" link, cleaned up as by normalize. */
	public static String normalizeNumber(String url) {
		return normalize(null, Uri.decode(url.startsWith("tel:") ? url.substring(4) : url));
	}

	/** True when a landline number starts with a trunk area code, e.g. "01012345678". */
	public static boolean checkAreaCode(String phone) {
		return AreaCodes.prefixLength(phone) > 0;
	}
}
