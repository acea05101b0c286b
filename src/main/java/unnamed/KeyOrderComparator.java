/*
 * Orders index keys by their snapshots' key characters, counting '#' as '[', the character right
 * after 'Z', so '#' entries follow uppercase letters. Example: 'B' against '#' gives 66 - 91 =
 * -25.
 */
package unnamed;

import java.util.Comparator;

public final class KeyOrderComparator implements Comparator {
	public ContactIndex map;

	public KeyOrderComparator(ContactIndex map) {
		this.map = map;
	}

	@Override
	public final int compare(Object leftKey, Object rightKey) {
		ContactSnapshot leftItem = (ContactSnapshot) map.findItem((String) leftKey);
		ContactSnapshot rightItem = (ContactSnapshot) map
				.findItem((String) rightKey);
		return (leftItem.keyChar == '#' ? '[' : leftItem.keyChar)
				- (rightItem.keyChar == '#' ? '[' : rightItem.keyChar);
	}
}
