/*
 * Plain holder: id is fixed, while name, listener, icon and enabled can change after creation;
 * entries start enabled.
 */
package unnamed;

/**
 * One entry of the GridMenuDialog.
 */
public final class GridMenuItem {

	public final int id;
	public String name;
	/** Called with ActivityResult(index, item) when the entry is clicked; may be null. */
	public ResultCallback listener;
	/** Icon drawable, 0 or less for none. */
	public int iconRes;
	public boolean enabled = true;

	public GridMenuItem(int id, String name, ResultCallback listener, int iconRes) {
		this.id = id;
		this.name = name;
		this.listener = listener;
		this.iconRes = iconRes;
	}
}
