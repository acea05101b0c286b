/*
 * Holds what the pay screen collects; card inputs may contain dash separators, which the getters
 * strip before use.
 */
package unnamed;

/**
 * A pay type of the pay screen (2 Alipay, 3 UnionPay, 4 Shenzhouxing, 5 Unicom, 6 Telecom card,
 * 7 the app's own card, 8 WeChat) and, for cards, the number and PIN typed in.
 */
public final class PayAccount {
	public int type;
	/** As typed, dashes included. */
	public String number = "";
	public String password = "";

	/** The card number without dashes. */
	public String getCardNumber() {
		return number.replace("-", "");
	}

	/** The card PIN without dashes. */
	public String getCardPassword() {
		return password.replace("-", "");
	}

	/**
	 * Digits of this type's card number; with max, the input length allowed (room for a dash after
	 * every four digits).
	 */
	public int getNumberLength(boolean max) {
		// Types other than 4, 5 and 6 use 10 digits. Example: type 6 has 19 digits, and with max
		// 19 + 19/4 = 23 characters.
		int n = type == 4 ? 17 : type == 5 ? 15 : type == 6 ? 19 : 10;
		return max ? n + n / 4 : n;
	}

	/** As getNumberLength, for the PIN. */
	public int getPasswordLength(boolean max) {
		// Example: a type 5 PIN has 19 digits; with max it allows 19 + 4 = 23 characters.
		int n = type == 4 ? 18 : type == 5 ? 19 : type == 6 ? 18 : 8;
		return max ? n + n / 4 : n;
	}
}
