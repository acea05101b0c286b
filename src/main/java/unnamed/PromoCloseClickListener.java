/*
 * Attached to the promo's close mark; the callback runs before cancel, while the dialog is still
 * showing.
 */
package unnamed;

import android.view.View;

public final class PromoCloseClickListener implements View.OnClickListener {
	final PromoDialog dialog;

	public PromoCloseClickListener(PromoDialog dlg) {
		dialog = dlg;
	}

	/** Reports cancel, then closes the promo. */
	@Override
	public final void onClick(View v) {
		if (dialog.callback != null)
			dialog.callback.onPromoResult(DialogButton.cancel, dialog);
		dialog.cancel();
	}
}
