/*
 * Receives the button that closed a ConfirmDialog, along with the dialog and two extra values.
 */
package unnamed;

public interface ConfirmDialogCallback {

	void onResult(DialogButton button, ConfirmDialog dialog,
			Object data, Object extra);

}
