/*
 * Attached to the promo's action button; it opens nothing itself, and the callback gets the
 * dialog, whose data holds the link.
 */
package unnamed;

import android.view.View;

public final class PromoOkClickListener implements View.OnClickListener {
	final PromoDialog dialog;

	public PromoOkClickListener(PromoDialog dlg) {
		dialog = dlg;
	}

	/** Reports ok, then closes the promo. */
	@Override
	public final void onClick(View v) {
		if (dialog.callback != null)
			dialog.callback.onPromoResult(DialogButton.ok, dialog);
		dialog.cancel();
	}
}
