/*
 * After each change in the search field, shows the clear button only for non-blank text and
 * refilters the rates by the trimmed text as a typed prefix.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	final TariffQueryView owner;

	SearchTextWatcher(TariffQueryView view) {
		this.owner = view;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		if(!"".equals(this.owner.searchInput.getText().toString().trim())) {
			this.owner.clearButton.setVisibility(View.VISIBLE);
		} else {
			this.owner.clearButton.setVisibility(View.GONE);
		}

		// fromPicker is false, so no length limit applies. Blank text becomes "+" and matches
		// every zone starting with "+".
		this.owner.filterEntries(this.owner.searchInput.getText().toString().trim(), false);
	}
}
