/*
 * Click handler that reports DialogButton.ok to the dialog's listener, if set, then cancels the
 * dialog.
 */
package unnamed;

import android.view.View;

public final class SystemTipOkListener implements View.OnClickListener {
	final SystemTipDialog dialog;

	public SystemTipOkListener(SystemTipDialog dlg) {
		dialog = dlg;
	}

	@Override
	public final void onClick(View v) {

		if (dialog.listener != null) {
			dialog.listener.onResult(DialogButton.ok,
					dialog);
		}

		dialog.cancel();
	}

}
