package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class CountryCodeWatcher implements TextWatcher {
	final AreaCodePresenter owner;

	CountryCodeWatcher(AreaCodePresenter presenter) {
		this.owner = presenter;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		// Skips the single change made by fillFields (fillChangeState 1 to 2). Later edits look the code
		// up. An unknown code shows "?" with icon tag "cn".
		if(this.owner.fillChangeState == 1) {
			this.owner.fillChangeState++;
		} else {
			String code = NumberValidator.normalize(text.toString());
			CountryItem country = DataSource.findByCode(code);
			if(country == null) {
				this.owner.countryNameView.setText("?");
				this.owner.countryIcon.setTag("cn");
			} else {
				this.owner.countryNameView.setText(country.name);
				this.owner.countryIcon.setTag(country.iconName);
			}
		}

	}
}
