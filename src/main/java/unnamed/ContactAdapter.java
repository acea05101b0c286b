/*
 * Backs the contact list. getView draws rows from current(), which is the last search result when
 * a filter has published one and the full index otherwise. ContactFilter collects matches on a
 * worker thread under the records lock; publishResults swaps them in and refreshes the list.
 * findSection, findPosition and getItems walk letter groups, contiguous runs of one keyChar, using
 * groupStart to step back to a group's first row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainContact;

/**
 * Contact list (and search box) adapter over the contact index, whose values are ContactGroups in
 * letter order. Positions are adapter positions (no list header). While a search text is set only
 * the matching contacts are shown.
 */
public final class ContactAdapter extends BaseAdapter implements Filterable {
	final MainContact contact;
	/**
	 * The full index, shared with its owner; the filter locks on it while copying matches.
	 */
	final ContactIndex records;
	/** Matches of the last search, or null to show every record. */
	ContactIndex shown = null;
	final ContactFilter filter = new ContactFilter();

	public ContactAdapter(MainContact contact, ContactIndex records) {
		this.contact = contact;
		this.records = records;
	}

	final ContactIndex current() {
		return shown != null ? shown : records;
	}

	/** Null outside 0..count-1. */
	public final ContactGroup getContact(int position) {
		return (ContactGroup) current().valueAt(position);
	}

	/** First position of the letter group, or -1. */
	public final int findSection(char letter) {
		// Linear scan from the top; the first hit is the group's first row, since a group is
		// contiguous.
		for (int i = 0; i < getCount(); i++) {
			ContactGroup group = getContact(i);
			if (group != null && group.keyChar == letter)
				return i;
		}
		return -1;
	}

	/**
	 * First contact of start's letter group whose name starts with prefix (any case), or -1.
	 */
	public final int findPosition(int start, String prefix) {
		ContactGroup source = getContact(start);
		if (source == null || prefix == null)
			return -1;
		String text = prefix.toUpperCase();
		// For example, with start 12 in a group that begins at row 9, the walk runs from 9 and
		// stops at the first row of another letter.
		for (int pos = groupStart(start, source.keyChar); pos < getCount(); pos++) {
			ContactGroup group = getContact(pos);
			if (group == null || group.keyChar != source.keyChar)
				break;
			if (group.name != null && group.name.toUpperCase().startsWith(text))
				return pos;
		}
		return -1;
	}

	/**
	 * Up to 15 distinct first characters of the names in the letter group holding position, each
	 * under the position of its first contact; empty when position is not in that group.
	 */
	public final ContactIndex getItems(int position, char letter) {
		ContactIndex list = new ContactIndex(8);
		for (int pos = groupStart(position, letter); pos < getCount() && list.size() < 15; pos++) {
			ContactGroup group = getContact(pos);
			if (group == null || group.keyChar != letter)
				break;
			if (StringUtils.isEmpty(group.name))
				continue;
			// Only the first character is kept, upper-cased; names Mark, mona and Mike give "M"
			// once, at Mark's position.
			String first = group.name.substring(0, 1).toUpperCase();
			if (!list.entries.containsValue(first))
				list.put(Integer.valueOf(pos), first);
		}
		return list;
	}

	private int groupStart(int position, char letter) {
		// position is clamped to getCount(), then moved back while the row before it has the
		// letter. Rows 4 to 7 with keyChar 'B' and position 6 give 4; a position outside that
		// letter's group is returned unchanged.
		int pos = Math.min(position, getCount());
		while (pos > 0 && getContact(pos - 1) != null && getContact(pos - 1).keyChar == letter)
			pos--;
		return pos;
	}

	@Override
	public final int getCount() {
		return current().size();
	}

	@Override
	public final Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/** The filter, whose listener hears of every finished search. */
	@Override
	public final ContactFilter getFilter() {
		return filter;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(contact).inflate(R.layout.widgetview_adapter_contact_item, parent, false);
		TextView letterView = (TextView) convertView.findViewById(R.id.contact_list_item_letter);
		TextView nameView = (TextView) convertView.findViewById(R.id.contact_list_item_name);
		TextView numberView = (TextView) convertView.findViewById(R.id.contact_list_item_number);
		ContactGroup group = getContact(position);
		// getContact(-1) is null, so the first row always shows its letter header.
		ContactGroup previous = getContact(position - 1);
		// With no contact at the position, the view is returned without being filled.
		if (group == null)
			return convertView;
		nameView.setText(group.name);
		// The phone's picture of the contact, else the default one (id 0); SIM contacts have none.
		AvatarBitmapCache avatars = AvatarBitmapCache.getInstance();
		android.graphics.Bitmap avatar = group.sortType == 0 ? avatars.getAvatar(group.id) : null;
		((android.widget.ImageView) convertView.findViewById(R.id.contact_list_item_avatar))
				.setImageBitmap(avatar != null ? avatar : avatars.getAvatar(0));
		// The first member's value is shown as the number; none gives an empty text.
		String number = group.getMemberValue(0);
		numberView.setText(number == null ? "" : number);
		// The letter header marks the first row of each group.
		if (previous == null || previous.keyChar != group.keyChar) {
			letterView.setText(String.valueOf(group.keyChar));
			letterView.setVisibility(View.VISIBLE);
		} else
			letterView.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Keeps the contacts whose name, spelled key, key initials or a number contains the text; an
	 * empty or null text shows them all again.
	 */
	public final class ContactFilter extends Filter {
		/** Gets the number of shown contacts and the search text after each search. */
		public EventCallback listener;

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Only the name is upper-cased before comparing; key, initials and numbers are
			// compared as stored against this upper-case text.
			String text = constraint == null ? "" : constraint.toString().trim().toUpperCase();
			// Empty text publishes null values, which brings back the full list.
			if (text.length() == 0)
				return results;
			// Each match keeps its original index key.
			ContactIndex found = new ContactIndex();
			synchronized (records) {
				for (int i = 0; i < records.size(); i++) {
					ContactGroup group = (ContactGroup) records.valueAt(i);
					if (group != null && matches(group, text))
						found.put(records.keyAt(i), group);
				}
			}
			results.values = found;
			results.count = found.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread; getCount() already reflects the new list when the listener
			// hears of it.
			shown = (ContactIndex) results.values;
			notifyDataSetChanged();
			if (listener != null)
				listener.onEvent(getCount(), constraint);
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// Picking a suggestion fills the box with the contact's name.
			return resultValue instanceof ContactGroup ? ((ContactGroup) resultValue).name : "";
		}
	}

	static boolean matches(ContactGroup group, String text) {
		if (group.name != null && group.name.toUpperCase().contains(text))
			return true;
		if (group.key != null && group.key.contains(text))
			return true;
		// Initials are the first characters of the group's items in order; items "AB" and "CD"
		// give "AC", so a search for "AC" matches.
		StringBuilder initials = new StringBuilder();
		for (Object section : group.getItems())
			if (section != null && section.toString().length() > 0)
				initials.append(section.toString().charAt(0));
		if (initials.indexOf(text) >= 0)
			return true;
		// Numbers match as substrings, e.g. "123" finds 0012345.
		for (int i = 0; i < group.memberCount(); i++) {
			String number = group.getMemberValue(i);
			if (number != null && number.contains(text))
				return true;
		}
		return false;
	}
}
