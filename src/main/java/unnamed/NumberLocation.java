/*
 * Filled by PhoneNumberUtils; for a country match, province and city both hold the country's name.
 */
package unnamed;

/**
 * Where a phone number belongs: code is "-1" when nothing is known, else the part of the number
 * the place was found by (area code, country code or mobile prefix). The texts are never null.
 */
public final class NumberLocation {
	public String code = "-1";
	public String province = "";
	public String city = "";
	public String carrier = "";
}
