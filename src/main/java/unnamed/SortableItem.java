/*
 * Base for sortable list entries, holding an id, a sort type, an alias, a section list created on
 * demand and an index key with its first character. setKey upper-cases the key and derives that
 * character; updateKey rebuilds the key from the sections through RecordLoader.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SortableItem {

    List sections;
    public long id = 0;
    public String name = null;
    public String alias = null;
    public int sortType = 0;
    /**
     * '#' stands for an entry with no usable key.
     */
    public String key = "#";
    public char keyChar = '#';

    public Object tag = null;

    public final List getItems() {
        if (this.sections == null) {
            this.sections = new ArrayList(3);
        }
        return this.sections;
    }

    /**
     * A null or empty keyStr is stored as given and leaves keyChar at '#'. With onlyAsc true,
     * keyChar is the first character of the upper-cased key whatever it is; with false, anything
     * outside A–Z becomes '#'. So "bob" gives "BOB" and 'B', while "1ab" with false gives '#'.
     */
    final void setKey(String keyStr, boolean onlyAsc) {
        this.keyChar = '#';
        this.key = keyStr;
        if (this.key != null && this.key.length() > 0) {
            this.key = this.key.toUpperCase();
            try {
                this.keyChar = this.key.charAt(0);
                if (!onlyAsc) {
                    if (this.keyChar >= 'a' && this.keyChar <= 'z') {
                        this.keyChar = (char) ((this.keyChar - 'a') + 'A');
                    }
                    if (this.keyChar > 'Z' || this.keyChar < 'A') {
                        this.keyChar = '#';
                    }
                }
            } catch (Exception e) {
                this.keyChar = '#';
            }
        }
    }

    public final void updateKey(boolean skipCharCheck) {
        setKey(RecordLoader.buildKey(this.sections),
                skipCharCheck);
    }

    /**
     * The label is built from sortType and id only.
     */
    public final String getSortLabel() {
        return CallRecordStore.makeKey(this.sortType, this.id);
    }
}
