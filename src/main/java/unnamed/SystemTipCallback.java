/*
 * Receives the button, OK or cancel, that closed a SystemTipDialog.
 */
package unnamed;

public interface SystemTipCallback {

	void onResult(DialogButton button, SystemTipDialog dialog);
}
