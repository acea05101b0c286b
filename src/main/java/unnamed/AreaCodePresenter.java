/*
 * Edits the area code and the country code on a settings screen. The constructor fills the area
 * code from AppGlobals and the country fields from DataSource through fillFields. It also hooks up
 * the country picker, the code watcher and the picker's result callback. fillFields and
 * CountryCodeWatcher share fillChangeState so that the code text set by fillFields is not looked
 * up again; unknownCountry marks a "?" code.
 */
package unnamed;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiProperty;

public final class AreaCodePresenter extends BaseView {
	UiProperty property;
	EditText areaCodeInput;
	EditText countryCodeInput;
	TextView countryNameView;
	ImageView countryIcon;
	private View rootView;
	boolean unknownCountry = false;
	/**
	 * 0 before any fill, 1 right after fillFields runs, and 2 once the watcher has skipped that
	 * change. Only the value 1 is tested.
	 */
	int fillChangeState = 0;
	private Button saveButton;
	public View.OnClickListener saveListener = new SaveClickListener(this);

	public AreaCodePresenter(UiProperty property) {
		super(property);
		this.property = property;
		this.inflateView(R.layout.ui_view_areacode);
		// The save button is looked up in the window's decor view, not in this view's root.
		this.rootView = this.property.getWindow().getDecorView();
		this.saveButton = (Button)this.rootView.findViewById(R.id.setting_child_ok);
		this.areaCodeInput = (EditText)this.getRootView().findViewById(R.id.setting_citycode_input);
		this.countryCodeInput = (EditText)this.getRootView().findViewById(R.id.setting_counrycode_input);
		this.countryNameView = (TextView)this.getRootView().findViewById(R.id.setting_counrycode_name);
		this.countryIcon = (ImageView)this.getRootView().findViewById(R.id.setting_counrycode_ico);
		this.saveButton.setVisibility(View.VISIBLE);
		this.saveButton.setText(R.string.title_save);
		// Area code is at most 4 characters.
		InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(4)};
		this.areaCodeInput.setFilters(filters);
		this.areaCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		String areaCode;
		// A null global area code shows an empty field.
		if(AppGlobals.areaCode == null) {
			areaCode = "";
		} else {
			areaCode = AppGlobals.areaCode;
		}

		this.areaCodeInput.setText(areaCode);
		CountryPickClickListener pickListener = new CountryPickClickListener(this);
		// The label, the name and the icon share one listener, so a tap on any of them opens the
		// picker.
		this.getRootView().findViewById(R.id.setting_counrycode_lab).setOnClickListener(pickListener);
		this.countryNameView.setOnClickListener(pickListener);
		this.countryIcon.setOnClickListener(pickListener);
		this.countryCodeInput.addTextChangedListener(new CountryCodeWatcher(this));
		// Passing true loads the saved country and ignores the three null arguments.
		this.fillFields(null, null, null, true);
		// The picker's result returns through the activity's activityResultHandler.
		this.property.activityResultHandler = new CountryPickResultCallback(this);
	}

	/**
	 * Uses the given code, icon name and name unless useSaved, in which case DataSource supplies
	 * them.
	 */
	final void fillFields(String code, String iconName, String name, boolean useSaved) {
		if(useSaved) {
			name = DataSource.getCountryName();
			code = DataSource.getCountryCode();
			DataSource.getCountryIcon();
			iconName = DataSource.getIconName();
		}

		// the next text change comes from this method and is skipped by the watcher
		this.fillChangeState = 1;
		this.countryIcon.setTag(iconName);
		// The tags keep the raw code and icon name before a "?" code is blanked for display.
		this.countryCodeInput.setTag(code);
		if("?".equals(code)) {
			this.unknownCountry = true;
			code = "";
			// The keyboard opens only for an unknown code from a fresh pick, not when the saved
			// country loads.
			if(!useSaved) {
				ResourceUtils.showSoftKeyboard(this.property, this.getRootView());
			}
		} else {
			this.unknownCountry = false;
		}

		this.countryCodeInput.setText(code);
		String nameText;
		if(name == null) {
			nameText = "";
		} else {
			nameText = name;
		}

		this.countryNameView.setText(nameText);
		// The cursor goes after the last digit, so code "86" gets selection 2.
		if(code.length() > 0) {
			this.countryCodeInput.setSelection(code.length());
		}

	}
}
