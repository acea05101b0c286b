/*
 * List adapter for GridMenuDialog. Its item list is set directly by the dialog, and each cell
 * shows the item's name and icon and follows its enabled state. A null list gives a count of 0.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordano.packet.R;

import java.util.List;

final class GridMenuAdapter extends BaseAdapter {

	final GridMenuDialog menu;
	List items;
	protected LayoutInflater inflater;

	public GridMenuAdapter(GridMenuDialog menu, Context context) {
		super();
		this.menu = menu;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * With no list the result is null. Otherwise the element at location is returned as a
	 * GridMenuItem.
	 */
	public final GridMenuItem getItemAt(int location) {
		GridMenuItem currentItem = null;

		if (items == null) {
			currentItem = null;
		} else {
			currentItem = (GridMenuItem) items.get(location);

			if (currentItem == null) {
				currentItem = null;
			}
		}

		return currentItem;
	}

	@Override
	public final int getCount() {

		return (items == null ? 0 : items.size());
	}

	@Override
	public final Object getItem(int location) {
		return getItemAt(location);
	}

	@Override
	public final long getItemId(int location) {
		GridMenuItem item = getItemAt(location);
		// A null item gets id 0.
		return (item != null ? item.id : 0);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a new cell only when none is given for reuse. The view lookups and setters
		// below run on every call, so a reused cell shows no leftover data.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.widgetview_system_menu_item, parent, false);
		}

		GridMenuItem item = getItemAt(position);

		TextView name = (TextView) convertView
				.findViewById(R.id.widgetview_system_menu_item_name);

		name.setText(item.name);

		ImageView ico = (ImageView) convertView
				.findViewById(R.id.widgetview_system_menu_item_ico);

		// A non-positive icon id gets a transparent drawable, so a reused cell does not keep an
		// earlier icon.
		if (item.iconRes > 0) {
			ico.setImageResource(item.iconRes);
		} else {
			ico.setImageResource(R.drawable.transparent);
		}

		convertView.setEnabled(item.enabled);

		return convertView;
	}

}
