/*
 * Item click handler for GridMenuDialog. If the clicked item has a listener, it passes that
 * listener the index and item as an ActivityResult. It then cancels the menu in every case.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class GridMenuItemClickListener implements AdapterView.OnItemClickListener {

	final GridMenuDialog menu;

	GridMenuItemClickListener(GridMenuDialog menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView parent, View itemView,
			int index, long id) {
		GridMenuItem item = menu.adapter.getItemAt(index);

		if (item != null && item.listener != null) {
			item.listener.onResult(new ActivityResult(index, item));
		}

		menu.cancel();
	}

}
