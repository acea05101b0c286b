/*
 * Null-tolerant string helpers for parsing numbers, splitting and joining, grouping characters and
 * using the clipboard. Most return a default or null on bad input instead of throwing, so callers
 * must handle null from the split, join and list methods. The clipboard methods go through
 * AppGlobals.application.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
	final static char SPACE_CHARS[] = { ' ', 12288 };

	/**
	 * Null, empty, non-numeric and out-of-range text all give dft; out-of-range does so because
	 * Long.valueOf throws and the exception is swallowed. For example, "12a" with dft 5 gives 5.
	 */
	public static long parseLongOrDefault(String s, long dft) {
		long out = dft;
		try {
			if (s != null && !"".equals(s)
					&& ResourceUtils.isNumeric(s, true))
				out = Long.valueOf(s);
		} catch (Exception e) {
		}
		return out;
	}

	/**
	 * Only the exact strings "1" and "true" count, so "TRUE" or " 1" give false.
	 */
	public static Boolean parseBoolean(String s) {
		if (s != null
				&& (s.equals("1") || s.equals("true")))
			return Boolean.valueOf(true);
		return Boolean.valueOf(false);
	}

	@SuppressWarnings("deprecation")
	public static CharSequence getClipboardText() {
		try {
			final Context app = AppGlobals.application;
			ClipboardManager clip = (ClipboardManager) app
					.getSystemService(Context.CLIPBOARD_SERVICE);
			return clip.getText();
		} catch (Exception e) {
			return null;
		}
	}

	public static Integer parseInteger(String s, Integer dft) {
		if (s != null) {
			// The value is trimmed first, so " 42 " gives 42; a numeric string beyond int range is
			// logged and dft is returned.
			String val = s.trim();
			if (val.length() != 0
					&& ResourceUtils.isNumeric(val, true))
				try {
					return Integer.parseInt(val);
				} catch (Exception e) {
					ErrorLogger.logError(e);
				}
		}
		return dft;
	}

	/**
	 * Groups from the left with any remainder last, so "1234567" with 3 and "-" gives "123-456-7";
	 * strings not longer than groupLen come back unchanged.
	 */
	public static String groupWithSeparator(String s, int groupLen,
			String separator) {
		String out = s;
		if (out != null && out.length() > groupLen) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0, len = out.length(); i < len;) {
				if (i + groupLen <= len) {
					if (sb.length() > 0)
						sb.append(separator);
					sb.append(out.substring(i, i + groupLen));
					i += groupLen;
				} else {
					if (sb.length() > 0)
						sb.append(separator);
					sb.append(out.substring(i));
					break;
				}
			}
			out = sb.toString();
		}
		return out;
	}

	public static boolean copyToClipboard(String content) {
		boolean result = false;
		try {
			final Context app = AppGlobals.application;
			ClipboardManager clip = (ClipboardManager) app
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(content);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public static String replaceIfNotEmpty(String src, String separator,
			String newSeparator) {
		// Returns "" (not src) when either src or separator is empty.
		if (!isEmpty(src) && !isEmpty(separator))
			return src.replace(separator,
					newSeparator);
		return "";
	}

	public static String joinList(List<String> list,
			String separator) {
		String out = null;
		try {
			// Returns null for a null or empty list; an empty separator simply concatenates the
			// items.
			if (list != null && list.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (String s : list) {
					if (sb.length() > 0) {
						if (separator.length() > 0)
							sb.append(separator);
					}
					sb.append(s);
				}
				out = sb.toString();
			}
		} catch (Exception e) {
		}
		return out;
	}

	public static ArrayList<String> toArrayList(String[] data) {
		ArrayList<String> result = null;
		// An empty array yields null, not an empty list.
		if (data.length > 0) {
			result = new ArrayList<String>(data.length);
			for (String str : data)
				result.add(str);
		}
		return result;
	}

	public static String joinChars(String s, String separator) {
		String out = s;
		if (out != null && out.length() > 0) {
			StringBuilder sb = new StringBuilder();
			// Puts separator between every character, so "abc" with "-" gives "a-b-c".
			for (int i = 0, len = out.length(); i < len; i++) {
				if (sb.length() > 0)
					sb.append(separator);
				sb.append(out.substring(i, i + 1));
			}
			out = sb.toString();
		}
		return out;
	}

	public static String formatFloat(String msg) {
		float f = StringUtils.parseFloatSafe(msg);
		// Keeps at most two decimals: "3.14159" gives "3.14", "2.50" gives "2.5" and unparsable
		// text gives "0".
		DecimalFormat df = new DecimalFormat("##.##");
		df.setMaximumFractionDigits(2);
		return df.format(f);
	}

	public static String[] splitSafe(String src, String regex) {
		String[] out = null;
		try {
			if (!isEmpty(src)) {
				// regex is a regular expression and String.split drops trailing empty strings, so
				// "," gives an empty array and the method returns null; a bad pattern also yields
				// null.
				String[] arr = src.split(regex);
				if (arr != null && arr.length > 0)
					out = arr;
			}
		} catch (Exception e) {
		}
		return out;
	}

	public static String joinLongList(List<Long> list,
			String separator) {
		String out = null;
		try {
			if (list != null && list.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (Long val : list) {
					// A null element is appended as the text null.
					if (sb.length() > 0)
						sb.append(separator);
					sb.append(val);
				}
				out = sb.toString();
			}
		} catch (Exception e) {
		}
		return out;
	}

	public static ArrayList<String> splitToList(String src,
			String regex) {
		ArrayList<String> out = null;
		try {
			String[] arr = splitSafe(src, regex);
			if (arr != null && arr.length > 0) {
				out = new ArrayList<String>(arr.length);
				for (String s : arr)
					out.add(s);
			}
		} catch (Exception e) {
			out = null;
		}
		return out;
	}

	public static boolean isEmpty(String msg) {
		boolean result = true;
		try {
			// Null and zero-length strings count as empty, and an exception is also treated as
			// empty.
			result = TextUtils.isEmpty(msg);
		} catch (Exception e) {
		}
		return result;
	}

	private static float parseFloatSafe(String msg) {
		float f = 0.0F;
		if (msg != null && !"".equals(msg))
			try {
				f = Float.parseFloat(msg);
			} catch (NumberFormatException e1) {
			}
		return f;
	}

	public static long parseLong(String val) {
		return parseLongOrDefault(val, 0l);
	}

	/**
	 * Unlike splitSafe, separator is matched literally and empty pieces are skipped: "a,,b," with
	 * "," gives [a, b], and null or empty input gives null.
	 */
	public static ArrayList<String> splitAll(String str,
			String separator) {
		if (str == null || str.equals(""))
			return null;
		final ArrayList<String> array = new ArrayList<String>(3);
		int i = 0;
		String temp = str;
		while ((i = temp.indexOf(separator)) != -1) {
			if (i != 0)
				array.add(temp.substring(0, i));
			temp = temp.substring(i + separator.length(), temp.length());
		}
		if (temp != null && !temp.equals(""))
			array.add(temp);
		return array;
	}

	public static Integer parseIntegerOrMinusOne(String val) {
		return parseInteger(val, -1);
	}
}
