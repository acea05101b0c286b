/*
 * Handles the country picker's result by passing the returned calling code, flag icon name and
 * country name to the presenter's fillFields.
 */
package unnamed;

import android.content.Intent;

final class CountryPickResultCallback implements ResultCallback {
	final AreaCodePresenter owner;

	/**
	 * The presenter whose fields receive the picked country.
	 */
	CountryPickResultCallback(AreaCodePresenter presenter) {
		this.owner = presenter;
	}

	@Override
	public final void onResult(ActivityResult result) {
		Intent intent = (Intent)result.data;
		int requestCode = result.requestCode.intValue();
		int resultCode = result.resultCode.intValue();
		// A zero result code is ignored. For request 10, the returned num, ico_res_name and name
		// fill the fields.
		if(resultCode != 0) {
			// A null intent means the picker sent no data, so nothing is filled.
			if(requestCode == 10 && intent != null) {
				String number = intent.getStringExtra("num");
				intent.getIntExtra("ico", 0);
				AreaCodePresenter presenter = this.owner;
				String iconName = intent.getStringExtra("ico_res_name");
				String name = intent.getStringExtra("name");
				presenter.fillFields(number, iconName, name, false);
			}

		}
	}
}
