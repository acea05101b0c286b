/*
 * Plain row data. The three-argument constructor passes a null value, which means the row has no
 * value text.
 */
package unnamed;

/**
 * One row of a settings list: its id (reported on tap), title, optional value text and whether
 * the "new" badge shows.
 */
public final class SettingItem {
	public int id;
	public String title;
	public String value;
	public boolean newTip;

	public SettingItem(int id, String title, boolean newTip) {
		this(id, title, null, newTip);
	}

	public SettingItem(int id, String title, String value, boolean newTip) {
		this.id = id;
		this.title = title;
		this.value = value;
		this.newTip = newTip;
	}
}
