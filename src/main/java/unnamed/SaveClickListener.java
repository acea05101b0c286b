/*
 * Validates and saves the area code screen. An empty area code is allowed. Otherwise it must be
 * all digits, at least three long, and start with a single zero. After the area code is saved, a
 * country code is required; the country is then saved and broadcast and the screen closes. Each
 * failure shows a short tip.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;

final class SaveClickListener implements View.OnClickListener {
	final AreaCodePresenter owner;

	SaveClickListener(AreaCodePresenter presenter) {
		this.owner = presenter;
	}

	@Override
	public final void onClick(View view) {
		ToastDialog tip = new ToastDialog(this.owner.property, false);
		String areaCode = this.owner.areaCodeInput.getText().toString().trim();
		if(!areaCode.equals("")) {
			if(!(areaCode.matches("\\d*"))) {
				tip.setTextRes(R.string.setting_area_code_error_tip).show(2);
				return;
			}

			// For example, "010" passes, while "10" (no leading zero), "01" (too short) and "0010"
			// (double zero) are rejected.
			if(areaCode.length() < 3 || !areaCode.startsWith("0") || areaCode.startsWith("00")) {
				tip.setTextRes(R.string.setting_area_code_error_tip).show(2);
				return;
			}
		}

		// The global value changes before the save result is known.
		AppGlobals.areaCode = this.owner.areaCodeInput.getText().toString().trim();
		if(SettingsHelper.saveAreaCode(AppGlobals.areaCode)) {
			String countryCode = NumberValidator.normalize(this.owner.countryCodeInput.getText().toString().trim());
			// By the time a missing country code stops here, the area code is already saved.
			if(countryCode.equals("")) {
				tip.setTextRes(R.string.setting_counry_code_error_tip).show(2);
				return;
			}

			this.owner.countryIcon.getTag().toString().toString();
			DataSource.saveCountry(countryCode, this.owner.countryNameView.getText().toString());
			// The nofince 5017 broadcast carries num, name, the icon resource and its name.
			Intent intent = new Intent(BRExt.mainDialAction);
			intent.putExtra("nofince", 5017);
			intent.putExtra("num", countryCode);
			intent.putExtra("name", this.owner.countryNameView.getText().toString());
			intent.putExtra("ico", DataSource.getIconResource(this.owner.countryIcon.getTag().toString()));
			intent.putExtra("ico_res_name", this.owner.countryIcon.getTag().toString());
			BRExt.sendBroadcastSafely(this.owner.property, intent);
			// Closing the screen comes last, after the broadcast has gone out.
			this.owner.property.finish();
		} else {
			// Only a failed area code save uses the timed tip of 2000 ms.
			tip.setTextRes(R.string.setting_update_error).showFor(2000L);
		}

	}
}
