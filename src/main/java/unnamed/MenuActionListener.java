/*
 * Acts on the action-sheet choice: 0 opens the app detail view for the item's id, and 1 asks for
 * confirmation and hands an OK to DeleteConfirmListener.
 */
package unnamed;

import com.tordano.packet.R;

final class MenuActionListener implements ActionSheetCallback {

	final AdWallAppManagerView owner;

	MenuActionListener(AdWallAppManagerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(int position, ActionSheetDialog dialog,
			Object arg1, Object arg2) {
		final AppItem item = (AppItem) dialog.getTarget();
		switch (position) {
		case 0:
			ActivityRouter.start(ViewType.VAdWallAppShow, owner.getActivity(),
					CallIntents.createIdIntent(item.appId));
			break;
		case 1:
			ConfirmDialog confirmDialog = new ConfirmDialog(owner.getActivity());
			confirmDialog.setTarget(item);
			confirmDialog.setTitle(R.string.diao_title_string);
			confirmDialog.setMessage(ResourceUtils
					.getString(R.string.adwall_app_manager_menu_del_chose));
			// Passes itself so that the confirm listener can reach the manager view through
			// owner.owner.
			confirmDialog.setButtons(ButtonLayoutMode.OK_CANCEL,
					new DeleteConfirmListener(this));
			confirmDialog.show();
			break;
		default:
			break;
		}
	}

}
