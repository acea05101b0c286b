/*
 * Builds a flat, sortable copy of a ContactGroup's id, sort type, alias and member list, with an
 * index key built from those members.
 */
package unnamed;

public final class ContactSnapshot extends SortableItem {

	public String displayName = "";
	public String phonetic = null;
	public String note = null;
	public Object extraA;
	public Object extraB;

	public static ContactSnapshot fromGroup(ContactGroup group) {
		ContactSnapshot item = new ContactSnapshot();
		item.id = group.id;
		item.sortType = group.sortType;
		item.alias = group.alias;
		// Shares the group's list instead of copying it; getItems creates that list first if it is
		// null.
		item.sections = group.getItems();
		// Passing false forces the index character to A–Z or '#'.
		item.setKey(RecordLoader.buildKey(item.sections),
				false);
		return item;
	}

}
