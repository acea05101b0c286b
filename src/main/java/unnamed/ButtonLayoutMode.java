/*
 * Int constants with a values() array in ascending order, so that position i holds value i + 1.
 */
package unnamed;

/**
 * Button sets of ConfirmDialog.setButtons. Values run from 1 to values().length, because
 * DialogSwitchMaps indexes its table with value minus one.
 */
public final class ButtonLayoutMode {

	/** Ok and cancel buttons. */
	public static final int OK_CANCEL = 1;
	/** Only the ok button. */
	public static final int OK_ONLY = 2;
	/** Only the cancel button. */
	public static final int CANCEL = 3;
	/** No buttons. */
	public static final int NONE = 4;

	/**
	 * Builds a new array on each call, so a caller can change it without affecting others.
	 */
	public static int[] values() {
		return new int[] { OK_CANCEL, OK_ONLY, CANCEL, NONE };
	}
}
