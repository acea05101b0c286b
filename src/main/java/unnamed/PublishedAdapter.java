/*
 * Fixes the row count a list sees between publishes: subclasses supply size(), and
 * notifyDataSetChanged copies it into count, which getCount returns until the next publish.
 */
package unnamed;

import android.widget.BaseAdapter;

/**
 * An adapter whose data a loader thread fills and the UI thread publishes with
 * notifyDataSetChanged (AdWallAdapter, TariffAdapter, AccountItemAdapter): it counts the rows as
 * of the last publish, so a layout between a fill and its publish sees the rows it was told of.
 */
public abstract class PublishedAdapter extends BaseAdapter {
	int count;

	/** The rows the data holds now. */
	abstract int size();

	@Override
	public void notifyDataSetChanged() {
		// The snapshot is taken before the super call, so observers it notifies already read the
		// new count.
		count = size();
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return count;
	}
}
