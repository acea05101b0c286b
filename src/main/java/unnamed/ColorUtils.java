/*
 * Wraps Android's Color.parseColor, normalising the text first and falling back to a default.
 */
package unnamed;

import android.graphics.Color;

/**
 * Colour parsing for colours that come from the server.
 */
public final class ColorUtils {

	/**
	 * Parses "#RRGGBB", "#AARRGGBB" (also without "#" or with "0x"), or a colour name such as
	 * "red"; returns dft for null, empty or unreadable text.
	 */
	public static int parseColor(String color, int dft) {
		if (color == null || color.trim().length() == 0)
			return dft;
		String s = color.trim();
		if (s.startsWith("0x") || s.startsWith("0X"))
			s = "#" + s.substring(2);
		else if (!s.startsWith("#") && s.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}"))
			s = "#" + s;
		try {
			return Color.parseColor(s);
		} catch (IllegalArgumentException e) {
			return dft;
		}
	}
}
