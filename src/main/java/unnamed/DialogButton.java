/*
 * The two values by which a dialog tells its caller which button closed it.
 */
package unnamed;

/**
 * The button of a dialog that the user pressed.
 */
public enum DialogButton {
	ok, cancel
}
