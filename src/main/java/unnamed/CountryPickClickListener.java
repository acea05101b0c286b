/*
 * Opens the country selection screen for a result when the country label, name or icon on the area
 * code screen is tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

final class CountryPickClickListener implements View.OnClickListener {
	final AreaCodePresenter owner;

	CountryPickClickListener(AreaCodePresenter presenter) {
		this.owner = presenter;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		// The selector receives default set to true and input set to false.
		intent.putExtra("default", true);
		intent.putExtra("input", false);
		// Request 10 has to match the check in CountryPickResultCallback.
		ActivityRouter.openForResult(ViewType.ACounrySelect, intent, this.owner.property, 10);
	}
}
