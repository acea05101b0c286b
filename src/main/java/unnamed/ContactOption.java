/*
 * Plain data for one action-sheet row: a fixed id, its text, an optional tip and number, and
 * display settings.
 */
package unnamed;

import android.view.View;

/**
 * One row of an ActionSheetDialog.
 */
public final class ContactOption {

	/** Id reported to the ActionSheetCallback. */
	public final int id;
	public String text;
	/** Smaller second line, or null. */
	public String tip;
	/** Phone number the row stands for, when the row lists numbers. */
	public String number;
	/** When false, picking the row leaves the sheet open. */
	public boolean selectable = true;
	public View customView;
	public Class customViewClass;
	/**
	 * customView and customViewClass are plain fields; hasCustomView starts false, and nothing
	 * here sets it.
	 */
	public boolean hasCustomView = false;
	/** Background drawable of the row, 0 for the default. */
	public int backgroundRes = 0;

	public ContactOption(int id, String text) {
		// This form leaves tip null, so the row has no second line.
		this(id, text, null);
	}

	public ContactOption(int id, String text, String tip) {
		this.id = id;
		this.text = text;
		this.tip = tip;
	}
}
