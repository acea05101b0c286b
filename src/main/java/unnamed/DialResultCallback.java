/*
 * Handles the country pick for the tariff view by filtering the rates with the returned "num"
 * extra as a picker prefix.
 */
package unnamed;

import android.content.Intent;

final class DialResultCallback implements ResultCallback {
	final TariffQueryView owner;

	DialResultCallback(TariffQueryView view) {
		this.owner = view;
	}

	@Override
	public final void onResult(ActivityResult result) {
		Intent intent = (Intent)result.data;
		String requestCode = String.valueOf(result.requestCode);
		// Codes are compared as strings. Result code 0, the canceled code, ends here without
		// filtering.
		if(!"0".equals(String.valueOf(result.resultCode))) {
			if("10".equals(requestCode) && intent != null) {
				String number = intent.getStringExtra("num");
				this.owner.filterEntries(number, true);
			}

		}
	}
}
