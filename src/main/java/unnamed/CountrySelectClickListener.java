/*
 * Opens CounrySelect from the tariff view's activity with request code 10. DialResultCallback
 * reads the chosen number back under that same code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.appUi.activity.util.CounrySelect;

final class CountrySelectClickListener implements View.OnClickListener {
	final TariffQueryView owner;

	CountrySelectClickListener(TariffQueryView view) {
		this.owner = view;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		// Uses an explicit class and the activity itself rather than ActivityRouter.
		intent.setClass(this.owner.getEntityActivity(), CounrySelect.class);
		EntityActivity activity = this.owner.getEntityActivity();
		activity.startActivityForResult(intent, 10);
	}
}
