/*
 * Backs the dial screen's suggestion list. MatchFilter builds a fresh list on a worker thread from
 * copies of the contacts and the call log. publishResults then swaps that list into items on the
 * UI thread, marks it as the base for narrowing, scrolls to the top and notifies the listener.
 * getView reuses CallLogAdapter's row for both item kinds. The row and its detail button carry the
 * item as their tag so the click handlers can pass it on. The adapter instance is the lock shared
 * by filtering and publishing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.MainDial;
import com.tordano.packet.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The contacts matching the dial input: a contact number (ContactSnapshot, one per number) matches
 * when it contains the typed digits, or when the keypad digits of its spelled-out name or of the
 * name's initials contain them; then the dial tab's call-log rows (CallRecord) whose number contains
 * them and is no listed contact number. A tap sends listener event 1 (dial), a long press 3 (dial,
 * choosing how), the detail button 2 (open the contact); event 0 follows each new result.
 */
public final class MatchListAdapter extends BaseAdapter implements Filterable, View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * Keypad digits for the letters A to Z in order: 'C' at index 2 gives 2, and 'S' at index 18
	 * gives 7.
	 */
	static final String KEYPAD = "22233344455566677778889999";
	final MainDial dial;
	/**
	 * The contact list, copied under CallRecordManager's lock before filtering.
	 */
	final ArrayList source;
	/**
	 * The result the list shows. publishResults replaces it whole, and the filter reads it under
	 * the adapter's lock.
	 */
	ArrayList<Object> items = new ArrayList<Object>();
	public ListView listView;
	public EventCallback listener;
	public MatchFilter filter;

	public MatchListAdapter(MainDial dial, ArrayList source) {
		this.dial = dial;
		this.source = source;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// One row layout serves both item kinds; CallRecord rows are filled entirely by
		// CallLogAdapter.
		View row = CallLogAdapter.inflateRow(dial, convertView, parent, this, this);
		if (items.get(position) instanceof CallRecord) {
			return CallLogAdapter.fillRow(row, (CallRecord) items.get(position));
		}
		ContactSnapshot item = (ContactSnapshot) items.get(position);
		((TextView) row.findViewById(R.id.calllog_item_name)).setTextColor(ResourceUtils.getColor(R.color.calllog_list_name));
		((TextView) row.findViewById(R.id.calllog_item_name)).setText(
				StringUtils.isEmpty(item.alias) ? item.displayName : item.alias);
		// The number's parsed country, area and carrier follow it, and trim drops the trailing
		// spaces when those parts are empty.
		NumberInfo info = PhoneNumberUtils.parseNumber(item.displayName);
		((TextView) row.findViewById(R.id.calllog_item_info)).setText((item.displayName + "  "
				+ info.country + info.area + info.carrier).trim());
		// Contacts have no call time, so the time view is hidden.
		row.findViewById(R.id.calllog_item_time).setVisibility(View.GONE);
		// Both the row and its detail button carry the item, so onClick and onLongClick can report
		// it.
		row.setTag(item);
		row.findViewById(R.id.calllog_item_detail).setTag(item);
		return row;
	}

	@Override
	public Filter getFilter() {
		// Created once on first use and kept, so its state and query survive between inputs.
		if (filter == null) {
			filter = new MatchFilter();
		}
		return filter;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The detail button reports 2 and any other clicked view reports 1, each with its
			// tagged item.
			listener.onEvent(v.getId() == R.id.calllog_item_detail ? 2 : 1, v.getTag());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			listener.onEvent(3, v.getTag());
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	/** The keypad digits of text: letters become their key's digit, digits stay, the rest go. */
	static String toKeys(String text) {
		StringBuilder keys = new StringBuilder();
		// A null text gives empty keys. Example: "Li Na" becomes 5462, with the space dropped.
		for (int i = 0; text != null && i < text.length(); i++) {
			char c = Character.toUpperCase(text.charAt(i));
			if (c >= 'A' && c <= 'Z') {
				keys.append(KEYPAD.charAt(c - 'A'));
			} else if (c >= '0' && c <= '9') {
				keys.append(c);
			}
		}
		return keys.toString();
	}

	static boolean matches(ContactSnapshot item, String query) {
		// The number is first stripped to digits and + * #, so "138-0013" becomes 1380013 and
		// matches the query 380.
		if (item.displayName != null && item.displayName.replaceAll("[^0-9+*#]", "").contains(query)) {
			return true;
		}
		StringBuilder initials = new StringBuilder();
		// Collects the first character of each section from getItems; empty sections are skipped.
		for (Object section : item.getItems()) {
			String s = String.valueOf(section);
			if (s.length() > 0) {
				initials.append(s.charAt(0));
			}
		}
		// Both the key text and the initials go through toKeys, so a query of keypad digits
		// matches letters.
		return toKeys(item.key).contains(query) || toKeys(initials.toString()).contains(query);
	}

	/**
	 * Filters the contacts for the input. A longer input that starts with the last one only narrows
	 * the last result, unless state is 1 (the contacts changed since).
	 */
	public final class MatchFilter extends Filter {
		/** 1 when the contacts changed, so the next filtering starts from all of them. */
		public int state = 1;
		/** The input of the last result. */
		public CharSequence query;

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Blank input gives an empty result, which is still published so the list clears.
			String q = constraint == null ? "" : constraint.toString().trim();
			ArrayList<Object> found = new ArrayList<Object>();
			if (q.length() > 0) {
				ArrayList base;
				synchronized (MatchListAdapter.this) {
					// Narrowing example: if the last result was for 13 and the input is now 138,
					// only those items are searched, because any contact matching 138 by substring
					// also matches 13. The copy is taken under the adapter lock because
					// publishResults swaps items on another thread.
					base = state == 0 && query != null && query.length() > 0 && q.startsWith(query.toString())
							? new ArrayList<Object>(items) : null;
				}
				if (base == null) {
					synchronized (CallRecordManager.getInstance()) {
						// Otherwise all contacts are copied under CallRecordManager's lock, the
						// same lock used for copying the call log; a null source gives no
						// contacts.
						base = source == null ? new ArrayList() : new ArrayList(source);
					}
				}
				for (Object o : base) {
					if (o instanceof ContactSnapshot && matches((ContactSnapshot) o, q)) {
						found.add((ContactSnapshot) o);
					}
				}
				// Matched contact numbers go into a set, so a call-log row with the same number is
				// left out. add returning false also keeps a call-log number from appearing twice.
				HashSet<String> listed = new HashSet<String>();
				for (Object o : found) {
					listed.add(((ContactSnapshot) o).displayName);
				}
				ArrayList<CallRecord> log;
				synchronized (CallRecordManager.getInstance()) {
					log = dial.records == null ? new ArrayList<CallRecord>() : new ArrayList<CallRecord>(dial.records);
				}
				for (CallRecord r : log) {
					// Call-log numbers are matched as raw text, without the stripping that contact
					// numbers get.
					if (r.number != null && r.number.contains(q) && listed.add(r.number)) {
						found.add(r);
					}
				}
			}
			FilterResults results = new FilterResults();
			// Contacts come first in base order, followed by call-log rows in dial.records order.
			results.values = found;
			results.count = found.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			synchronized (MatchListAdapter.this) {
				// Stored under the adapter lock with state 0, which marks this result and its
				// constraint as the base for the next narrowing.
				items = (ArrayList<Object>) results.values;
				query = constraint;
				state = 0;
			}
			notifyDataSetChanged();
			// Scrolls back to the top only when there is a result.
			if (listView != null && items.size() > 0) {
				listView.setSelection(0);
			}
			if (listener != null) {
				// Event 0 carries no item and follows every publish, including empty ones.
				listener.onEvent(0, null);
			}
		}
	}
}
