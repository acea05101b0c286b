/*
 * Shared click handler for ConfirmDialog's two buttons. Only when a callback is set does it mark
 * buttonClicked and report OK or cancel by view id. The cancel button always closes the dialog,
 * and OK closes it only when closeOnAnyButton is true.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;

final class ConfirmDialogClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	ConfirmDialogClickListener(ConfirmDialog dlg) {
		dialog = dlg;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.callback != null) {
			switch (v.getId()) {
			case R.id.widgetiew_dialogs_dialogs_button_ok:
				dialog.buttonClicked = true;
				dialog.callback.onResult(DialogButton.ok,
						dialog, null, null);

				break;
			case R.id.widgetiew_dialogs_dialogs_button_cancel:
				dialog.buttonClicked = true;
				dialog.callback.onResult(DialogButton.cancel,
						dialog, null, null);

				break;
			}
		}

		if (dialog.closeOnAnyButton
				|| v.getId() == R.id.widgetiew_dialogs_dialogs_button_cancel) {
			// dismiss(false) then reset leaves the callback intact while the cancel listener runs,
			// but only if dismissHandled is on.
			dialog.dismiss(false);
			dialog.reset();
		}

	}

}
