/*
 * Shows the clear button only while the search field has focus and holds non-blank text. Losing
 * focus or blank text hides it.
 */
package unnamed;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
	final TariffQueryView owner;

	SearchFocusListener(TariffQueryView view) {
		this.owner = view;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus) {
			if(!"".equals(this.owner.searchInput.getText().toString().trim())) {
				this.owner.clearButton.setVisibility(View.VISIBLE);
				return;
			}

			this.owner.clearButton.setVisibility(View.GONE);
		} else {
			this.owner.clearButton.setVisibility(View.GONE);
		}

	}
}
