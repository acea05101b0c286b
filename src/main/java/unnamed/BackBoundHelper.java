/*
 * Decides which view of a BaseActivity gets its background, the content's first child or none, and
 * hands it to SetActivityBackBound.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evsafen.voip.appUi.activity.BaseActivity;

/**
 * Puts the activity background ("back bound") of BaseActivity on an activity.
 */
public final class BackBoundHelper {

	/**
	 * @param enabled
	 *            when false nothing changes.
	 * @param onContent
	 *            true puts the background on the content's root view, false on the window.
	 */
	public static void apply(Activity activity, Boolean enabled, Boolean onContent) {
		// Both Boolean flags are unboxed here and in the next test, so they must not be null;
		// other activity types are left untouched.
		if (!enabled || !(activity instanceof BaseActivity))
			return;
		// target stays null when onContent is false or the content view has no child, and that
		// null is passed on unchanged.
		View target = null;
		if (onContent) {
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			if (content != null && content.getChildCount() > 0)
				target = content.getChildAt(0);
		}
		((BaseActivity) activity).SetActivityBackBound(target);
	}
}
