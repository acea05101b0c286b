/*
 * Cancel listener installed on ConfirmDialog in place of any caller-supplied listener. When
 * dismissHandled is on and no button was pressed, it reports DialogButton.cancel to the callback.
 * In every other case it forwards the cancel to the caller's listener, if one was set.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener {

	final ConfirmDialog dialog;

	ConfirmDialogCancelListener(ConfirmDialog dlg) {
		dialog = dlg;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

		if (this.dialog.dismissHandled && this.dialog.callback != null
				&& !this.dialog.buttonClicked) {

			this.dialog.callback.onResult(DialogButton.cancel,
					this.dialog, null, null);

		} else if (this.dialog.userCancelListener != null) {
			this.dialog.userCancelListener.onCancel(dialog);
		}

	}
}
