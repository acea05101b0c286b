/*
 * Measures and raises the soft keyboard for one activity. init must run before isShown or show,
 * because it captures the decor view and the focused view that both use, and those views are not
 * refreshed afterwards.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Soft keyboard of one activity: tells whether it is up and brings it up for the focused view.
 */
public final class KeyboardHelper {

	final Activity activity;
	View root;
	View target;

	private KeyboardHelper(Activity activity) {
		this.activity = activity;
	}

	public static KeyboardHelper of(Activity activity) {
		return new KeyboardHelper(activity);
	}

	/** Takes the window's root and the focused view (the root when nothing has focus). */
	public KeyboardHelper init() {
		root = activity.getWindow().getDecorView();
		target = activity.getCurrentFocus();
		if (target == null)
			target = root;
		return this;
	}

	/** True when the visible part of the window is a quarter or more shorter than the window. */
	public boolean isShown() {
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int height = root.getRootView().getHeight();
		// For a window 2000 px high with 1400 px visible, 600 > 500 counts as shown. A zero height
		// before layout always reports false.
		return height > 0 && height - visible.height() > height / 4;
	}

	public void show() {
		ResourceUtils.showSoftKeyboard(activity, target);
	}
}
