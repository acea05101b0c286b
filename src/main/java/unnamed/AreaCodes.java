/*
 * Works out the length of a leading Chinese area code from its first digits.
 */
package unnamed;

/**
 * Chinese trunk area codes: "010" and "020" to "029" have three digits, every other "0xxx" code
 * has four.
 */
public final class AreaCodes {

	/**
	 * Length of the area code that starts number, e.g. 3 for "01012345678", 4 for "075512345678";
	 * 0 when number does not start with a single 0 or holds nothing after the code.
	 */
	public static int prefixLength(String number) {
		if (number == null || !number.startsWith("0") || number.startsWith("00")) {
			return 0;
		}
		// For example, "075512345678" starts with "07", so the length is 4, while "0101234567"
		// starts with "01", giving 3.
		int length = number.startsWith("01") || number.startsWith("02") ? 3 : 4;
		// A number that is exactly the code, such as "010", gives 0 because nothing follows it.
		return number.length() > length ? length : 0;
	}
}
