/*
 * Sorts an index's key list in place by each item's key character, counting '#' as '[', the
 * character right after 'Z', so '#' groups follow uppercase letters. Collections.sort is stable,
 * so keys with the same character keep their earlier relative order, and sort returns true every
 * time.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;

public final class RecordOrderComparator implements Comparator {
	ContactIndex list;

	public RecordOrderComparator(ContactIndex list) {
		this.list = list;
	}

	public final boolean sort() {
		Collections.sort(list.keys, this);
		return true;
	}

	@Override
	public final int compare(Object leftKey, Object rightKey) {
		SortableItem leftItem = (SortableItem) list.findItem(leftKey);
		SortableItem rightItem = (SortableItem) list.findItem(rightKey);
		char leftChar = leftItem.keyChar;
		char rightChar = rightItem.keyChar;
		// '#' sorts after the letters
		return (leftChar == '#' ? '[' : leftChar) -(rightChar == '#' ? '[' : rightChar);
	}
}
