/*
 * Holds the display parts that PhoneNumberUtils.parseNumber fills; for an unknown place the three
 * texts stay empty and normalized stays "-1".
 */
package unnamed;

/**
 * A number's place as shown beside it, in three parts that are shown joined: country (the
 * country's name, for a number abroad), area (province and city) and carrier (the mobile
 * carrier). normalized is "-1" when the place is unknown, else the code it was found by.
 * isDefault is true for the user's own bound phone number.
 */
public final class NumberInfo {
	public String normalized = "-1";
	public String country = "";
	public String area = "";
	public String carrier = "";
	public boolean isDefault;
}
