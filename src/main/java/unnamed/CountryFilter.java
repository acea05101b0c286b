/*
 * Filters a ContactIndex of CountryItem values on a background pass and sends the matches to the
 * listener as event 0. Matching keeps the original keys and their order, and an empty text returns
 * every entry.
 */
package unnamed;

import android.widget.Filter;

/**
 * Filters the country list by name (any case) or calling code. The matches go to the listener as
 * event 0 with a ContactIndex; an empty text gives the whole list.
 */
public final class CountryFilter extends Filter {
	final ContactIndex items;
	final EventCallback listener;

	public CountryFilter(ContactIndex items, EventCallback listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// Null counts as empty text; the text is trimmed and lower-cased in the default locale.
		String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
		ContactIndex found = new ContactIndex();
		// items is read under its own lock, so code that changes it must lock the same object.
		synchronized (items) {
			for (int i = 0; i < items.size(); i++) {
				CountryItem item = (CountryItem) items.valueAt(i);
				// The name matches by case-insensitive substring, so "ger" finds "Germany"; the
				// code matches by plain substring, so "44" also finds "244".
				if (text.length() == 0 || (item.name != null && item.name.toLowerCase().contains(text))
						|| (item.code != null && item.code.contains(text)))
					found.put(items.keyAt(i), item);
			}
		}
		FilterResults results = new FilterResults();
		results.values = found;
		results.count = found.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// The listener gets the ContactIndex of matches, never null, even when nothing matched.
		listener.onEvent(0, results.values);
	}
}
