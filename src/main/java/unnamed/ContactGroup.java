/*
 * Collects ContactItem members under one SortableItem, in a list that is created on the first add.
 * addMember skips an item whose value and type both match an existing member, while containsValue
 * compares the value alone. Members can be read one by one by index or joined into a single
 * string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContactGroup extends SortableItem {

    /**
     * Stays null until the first addMember; memberCount and the readers treat null as empty.
     */
    public ArrayList members;
    /** Link text of a header row (ids -10001/-10003). */
    public String detail;
    /** Extra data of a header row, e.g. the AvatarInfo of the ring-show row. */
    public Object extra;

    public ContactGroup() {
        this((byte) 0);
    }

    /**
     * Creates no list, so members stays null.
     */
    public ContactGroup(byte marker) {}

    /**
     * Linear scan using sameAs, which calls equals on each stored member's value, so stored values
     * must be non-null.
     */
    private boolean containsMember(ContactItem member) {
        if (members != null) {
            Iterator iterator = members.iterator();
            while (iterator.hasNext()) {
                if (member.sameAs((ContactItem) iterator.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    public final String getMemberValue(int index) {
        ContactItem item = null;
        // A negative or too-large index yields null instead of throwing.
        if (memberCount() > 0 && index >= 0 && index < memberCount()) {
            item = (ContactItem) members.get(index);
        }
        return item == null || item.value == null ? null
                : item.value;
    }

    /**
     * Returns "" for a null or empty list, and the single value as it is when there is one member,
     * even if that value is null or empty. With more members it skips null items and empty values
     * and puts the separator only between kept values, so "a", "", "b" joined with "," gives
     * "a,b".
     */
    public final String joinValues(String separator) {
        String result = "";
        if (members == null || members.size() <= 0)
            return result;
        if (members.size() == 1) {
            result = ((ContactItem) members.get(0)).value;
        } else {
            StringBuilder stringbuilder = new StringBuilder();
            Iterator iterator = members.iterator();
            while (iterator.hasNext()) {
                ContactItem item = (ContactItem) iterator.next();
                if (item != null && !StringUtils.isEmpty(item.value)) {
                    if (stringbuilder.length() > 0) {
                        stringbuilder.append(separator);
                    }
                    stringbuilder.append(item.value);
                }
            }
            result = stringbuilder.toString();
        }
        return result;
    }

    public final void addMember(ContactItem member) {
        if (members == null) {
            // The first member needs no duplicate check.
            members = new ArrayList(1);
            members.add(member);
        } else if (!containsMember(member)) {
            members.add(member);
        }
    }

    /**
     * Matches on value only and ignores the type; value must be non-null because equals is called
     * on it.
     */
    public final boolean containsValue(String value) {
        if (members != null) {
            Iterator iterator = members.iterator();
            while (iterator.hasNext()) {
                if (value.equals(((ContactItem) iterator.next()).value))
                    return true;
            }
        }
        return false;
    }

    public final int memberCount() {
        return members == null ? 0 : members.size();
    }

}
