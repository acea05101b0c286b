/*
 * Accepts only non-null, non-empty text made entirely of ASCII letters and digits.
 */
package unnamed;

/**
 * Checks account names and passwords: letters and digits only.
 */
public final class InputValidator {
	public static boolean isValid(String text) {
		return text != null && text.matches("[A-Za-z0-9]+");
	}
}
