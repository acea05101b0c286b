/*
 * Click handler that reports DialogButton.cancel to the dialog's listener, if set, then cancels
 * the dialog.
 */
package unnamed;

import android.view.View;

public final class SystemTipCancelListener implements View.OnClickListener {
	final SystemTipDialog dialog;

	public SystemTipCancelListener(SystemTipDialog dlg) {
		dialog = dlg;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener
					.onResult(DialogButton.cancel,
							dialog);
		}

		dialog.cancel();
	}

}
