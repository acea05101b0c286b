/*
 * Subclasses supply getView; the base holds the product list, answers count and item lookups
 * against it, and registers itself as the list view's click listener in the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Products shown in a list; a tapped row reports its position to listener.
 */
public abstract class ProductAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	public ListView listView;
	public ArrayList<ProductItem> items;
	public EventCallback listener;

	public ProductAdapter(ListView listView) {
		this.listView = listView;
		listView.setOnItemClickListener(this);
	}

	/** The product at position, or null. */
	public final ProductItem getProduct(int position) {
		// An out-of-range position or a null list gives null instead of throwing, and getItem
		// relies on this.
		return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onEvent(position, view);
		}
	}
}
