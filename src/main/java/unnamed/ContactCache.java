/*
 * Reads the SIM card's contacts provider on each call and turns every row that has a number into a
 * one-member ContactGroup, stored in a ContactIndex under the group's sort label. Rows without a
 * number are skipped, and ids count up from 1 in row order. Any exception is logged and gives
 * null, and the cursor is closed in the finally block on every path.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The contacts kept on the SIM card (content://icc/adn), as groups of sort type 1 whose alias is
 * the SIM entry's tag.
 */
public final class ContactCache {

	/**
	 * The SIM contacts, or null when the phone has no SIM contacts provider.
	 */
	public static ContactIndex getCached() {
		Cursor cursor = null;
		try {
			cursor = AppGlobals.application.getContentResolver().query(Uri.parse("content://icc/adn"),
					null, null, null, null);
			if (cursor == null) {
				return null;
			}
			// The row count is only an upper bound on the capacity, since rows without a number
			// are dropped.
			ContactIndex index = new ContactIndex(cursor.getCount());
			int nameColumn = cursor.getColumnIndex("name");
			int numberColumn = cursor.getColumnIndex("number");
			long id = 0;
			while (cursor.moveToNext()) {
				String number = numberColumn < 0 ? null : cursor.getString(numberColumn);
				if (StringUtils.isEmpty(number)) {
					continue;
				}
				ContactGroup group = new ContactGroup();
				group.sortType = 1;
				// Ids are reassigned on every read: the first kept row gets 1, the next 2,
				// whatever their SIM positions.
				group.id = ++id;
				group.alias = nameColumn < 0 ? null : cursor.getString(nameColumn);
				group.name = StringUtils.isEmpty(group.alias) ? number : group.alias;
				group.members = new ArrayList<ContactItem>(1);
				// Dashes and spaces are stripped, so "555-12 34" is stored as "5551234", always
				// with the mobile type weight.
				group.members.add(new ContactItem(number.replace("-", "").replace(" ", ""), PhoneKind.MOBILE.weight));
				// Two groups with the same sort label share one key, so the later row replaces the
				// earlier one's value but keeps its place.
				index.put(group.getSortLabel(), group);
			}
			return index;
		} catch (Exception e) {
			ErrorLogger.logError(e);
			return null;
		} finally {
			DbUtils.close(cursor);
		}
	}
}
