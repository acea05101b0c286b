/*
 * Empties the tariff search field. The text watcher then hides the clear button and refilters the
 * list.
 */
package unnamed;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
	final TariffQueryView owner;

	ClearClickListener(TariffQueryView view) {
		this.owner = view;
	}

	@Override
	public final void onClick(View view) {
		this.owner.searchInput.setText("");
	}
}
