/*
 * Static helpers that read resources through the application object in AppGlobals. They need no
 * Context, but AppGlobals.application must be set before any of them is called. The class also
 * holds a digit check and a keyboard request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Reads the application's resources, and shows the soft keyboard.
 */
public final class ResourceUtils {

	public static String getString(int id) {
		return AppGlobals.application.getString(id);
	}

	/** The string resource formatted with args (String.format rules). */
	public static String getFormattedString(int id, Object... args) {
		return AppGlobals.application.getString(id, args);
	}

	/** Both string resources joined with no separator. */
	public static String getCombinedString(int first, int second) {
		// For example, resources "Hello" and "World" give "HelloWorld".
		return getString(first) + getString(second);
	}

	public static int getColor(int id) {
		return AppGlobals.application.getResources().getColor(id);
	}

	/** The image resource as a bitmap. */
	public static Bitmap decodeResource(int id) {
		return BitmapFactory.decodeResource(AppGlobals.application.getResources(), id);
	}

	public static Drawable getDrawable(int id) {
		return AppGlobals.application.getResources().getDrawable(id);
	}

	/**
	 * True when s is one or more digits; with allowSign a leading '+' or '-' is accepted too.
	 */
	public static boolean isNumeric(String s, boolean allowSign) {
		if (s == null)
			return false;
		// The sign is skipped only when more characters follow. So "+" alone is checked as a digit
		// and fails, "" fails the length test below, and "-12" passes.
		int start = (allowSign && s.length() > 1 && (s.charAt(0) == '-' || s.charAt(0) == '+')) ? 1 : 0;
		if (s.length() <= start)
			return false;
		for (int i = start; i < s.length(); i++) {
			// Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
			if (!Character.isDigit(s.charAt(i)))
				return false;
		}
		return true;
	}

	/** Focuses the view and asks the input method to show the keyboard for it. */
	public static void showSoftKeyboard(Context context, View view) {
		if (view == null)
			return;
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without an input method service no keyboard is shown, though focus has already been
		// requested.
		if (imm != null)
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
