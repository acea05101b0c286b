/*
 * Int constants rather than an enum, with values() listing them in numeric order for callers that
 * iterate.
 */
package unnamed;

/**
 * Icon styles of the dialogs (ConfirmDialog.setIconMode, ToastDialog.setStyle). Values run
 * from 1 to values().length, because DialogSwitchMaps indexes its table with value minus one;
 * only INFO, ERROR, WARNING and DEFAULT are mapped to an icon.
 */
public final class DialogStyle {

	public static final int INFO = 1;
	public static final int ERROR = 2;
	public static final int WARNING = 3;
	public static final int DEFAULT = 4;
	public static final int NONE = 5;
	public static final int ALERT = 6;
	public static final int TIP = 7;
	public static final int MESSAGE = 8;
	public static final int SUCCESS = 9;
	public static final int PLAIN = 10;

	/**
	 * Returns a new array on each call, in numeric order, so values()[i] is i + 1. For example,
	 * values()[2] is WARNING (3).
	 */
	public static int[] values() {
		return new int[] { INFO, ERROR, WARNING, DEFAULT, NONE, ALERT, TIP,
				MESSAGE, SUCCESS, PLAIN };
	}
}
