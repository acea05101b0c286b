/*
 * Tapping a row (option 0) opens an action sheet for that row's AppItem with a show entry (0) and
 * a delete entry (1); the choice goes to MenuActionListener.
 */
package unnamed;

import com.tordano.packet.R;

import java.util.ArrayList;

final class ItemClickListener implements EventCallback {

	final AdWallAppManagerView owner;

	ItemClickListener(AdWallAppManagerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(int option, Object extra) {
		if (option == 0 && owner.dataSet != null) {
			// The extra is the tapped row's index in the data set.
			int index = (Integer) extra;
			final AppItem item = (AppItem) owner.dataSet
					.valueAt(index);
			ArrayList<ContactOption> items = new ArrayList<ContactOption>(2);
			items.add(new ContactOption(0, ResourceUtils
					.getString(R.string.adwall_app_manager_menu_show)));
			items.add(new ContactOption(1, ResourceUtils
					.getString(R.string.adwall_app_manager_menu_del)));
			ActionSheetDialog menuDialog = new ActionSheetDialog(
					owner.getActivity());
			// The item is stored on the dialog so that MenuActionListener and
			// DeleteConfirmListener can get it back.
			menuDialog.setTarget(item);
			menuDialog.setOptions(items, true);
			menuDialog.setTitle(R.string.diao_title_string);
			menuDialog.setCallback(new MenuActionListener(owner));
			menuDialog.show();
		}
	}

}
