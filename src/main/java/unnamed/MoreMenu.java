/*
 * Builds a popup menu whose item ids are indexes into ACTIONS, so a tap maps straight back to the
 * action to dispatch.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.tordano.packet.R;

/**
 * The "more" menu under a main tab's title button: help, feedback and the two invites, each
 * opened through ActionRouter.
 */
public final class MoreMenu {
	/**
	 * ACTIONS and NAMES are parallel arrays and must keep the same length and order; NAMES[i]
	 * labels ACTIONS[i].
	 */
	static final ActionType[] ACTIONS = { ActionType.ui_systemhelp, ActionType.ui_feedback,
			ActionType.ui_invite, ActionType.ui_weixin_invite };
	static final int[] NAMES = { R.string.setting_app_help, R.string.setting_user_feedback,
			R.string.more_menu_invite, R.string.more_menu_weixin_invite };

	public static void show(final Activity activity, View anchor) {
		PopupMenu menu = new PopupMenu(activity, anchor);
		// Each item's id and order are both its index i, so the menu keeps the array order.
		for (int i = 0; i < ACTIONS.length; i++)
			menu.getMenu().add(0, i, i, NAMES[i]);
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				ActionRouter.dispatchAction(activity, ACTIONS[item.getItemId()], null, null);
				// Returning true marks the tap as handled.
				return true;
			}
		});
		menu.show();
	}
}
