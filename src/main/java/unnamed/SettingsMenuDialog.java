/*
 * Builds the settings action sheet. It contains two call-mode options with ids 4 and 3, an
 * optional id-11 row, and an id-10 header item. When the id-11 row is present, it embeds a
 * Call_ShowNumberStatus switch that listens for the show-number broadcast and forwards changes
 * through StatusNumberListener. getShowNumberStatusValue reads that switch's state back from any
 * action sheet.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.widget.Call_ShowNumberStatus;

import java.util.ArrayList;
import java.util.List;

public final class SettingsMenuDialog

extends ActionSheetDialog {

	public SettingsMenuDialog(Context context) {
		super(context);

	}

	/**
	 * Create global setting menu dialog.
	 * 
	 * @param context
	 *            global context.
	 * @param callback
	 *            menu item action listener.
	 * @param supportPtotoSwitchOption
	 *            whether the list shows the show-number status switch.
	 * 
	 */
	public static SettingsMenuDialog createSettingsMenu(
			Context context, ActionSheetCallback callback,
			boolean supportPtotoSwitchOption) {

		List items = null;
		Call_ShowNumberStatus statusView = null;

		{

			int capacity = 4;

			items = new ArrayList(capacity);

			// Option 4 takes the text for getCallModelPhone(true) and option 3 the text for false,
			// each with its own tip string.
			ContactOption option = new ContactOption(
					4,
					TextResources.getCallModelPhone(true),
					ResourceUtils.getString(R.string.setting_dial_back_tip));

			items.add(option);

			option = new ContactOption(
					3,
					TextResources.getCallModelPhone(false),
					ResourceUtils.getString(R.string.setting_dial_select_zhebo_tip));
			items.add(option);

			// Option 11 cannot be selected and shows the switch view in place of plain text.
			if (supportPtotoSwitchOption) {

				option = new ContactOption(11, null);
				option.selectable = false;

				statusView = new Call_ShowNumberStatus(context);
				String caption = ResourceUtils
						.getString(R.string.dial_switch_call_numberstatus);

				statusView.statusText.setText(caption);
				statusView
						.setStatus(SettingsHelper.getShowNumberStatus());
				statusView.callback = (new StatusNumberListener(callback));

				// Each call creates a new switch view, so its receiver field is still null here.
				// The receiver is then registered on the view's own context for
				// BRExt.showNumberStatusAction.
				if (statusView.receiver == null) {
					statusView.receiver = (statusView.new StatusReceiver());
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction(BRExt.showNumberStatusAction);
					statusView.context.registerReceiver(
							statusView.receiver, intentFilter);
				}

				option.customView = statusView;
				option.customViewClass = statusView.getClass();
				option.hasCustomView = true;
				items.add(option);

			}
		}

		SettingsMenuDialog menu;
		{
			menu = new SettingsMenuDialog(context);
			menu.setCallback(callback);
			// The true flag is passed through to setOptions of the action sheet class.
			menu.setOptions(items, true);

			ContactOption item = new ContactOption(
					10, ResourceUtils.getString(R.string.dialog_set));
			item.backgroundRes = R.drawable.widgettview_dialogs_setting_bg;
			item.selectable = false;

			// Item 10 is not selectable and uses its own background resource. It is installed as
			// the extra item.
			menu.extraItemEnabled = false;
			menu.extraItem = null;

			menu.extraItem = item;
			menu.extraItemEnabled = true;
			// A newly built dialog is not yet showing, so relayout is skipped here and only
			// refresh runs.
			if (menu.isShowing()) {
				menu.relayout();
			}
			menu.refresh();
		}

		// The switch is linked to the menu only after the menu exists, and hasStatusSwitch marks
		// that the menu carries it.
		if (statusView != null) {
			statusView.callbackData = (menu);
			menu.hasStatusSwitch = true;
		}

		return menu;
	}

	/**
	 * Get the state of the show-number status switch in the menu, or -1 if
	 * the menu has none.
	 */
	public static int getShowNumberStatusValue(
			ActionSheetDialog dialog) {

		int status;

		// The loop body runs exactly once. status is -1 when item 11 is absent, has no custom
		// view, or its custom view is not a Call_ShowNumberStatus.
		do {
			ContactOption statusItem = dialog
					.findItem(11);
			if (statusItem == null) {
				status = -1;
			} else {

				if (statusItem.hasCustomView && statusItem.customView != null) {
					if (statusItem.customView instanceof Call_ShowNumberStatus) {
						Call_ShowNumberStatus view = (Call_ShowNumberStatus) statusItem.customView;

						status = (view != null ? view.getStatus() : -1);

					} else {
						status = -1;
					}
				} else {
					status = -1;
				}
			}

		} while (false);

		return status;
	}

}
