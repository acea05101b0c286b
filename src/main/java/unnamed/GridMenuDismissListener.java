/*
 * Click listener on the grid menu's root layout: any tap on it cancels the menu.
 */
package unnamed;

import android.view.View;

final class GridMenuDismissListener implements View.OnClickListener {

	final GridMenuDialog menu;

	GridMenuDismissListener(GridMenuDialog menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		menu.cancel();
	}
}
