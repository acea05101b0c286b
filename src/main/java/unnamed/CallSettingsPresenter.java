/*
 * Shows the call settings with seven check boxes: three for the dial mode, two for the callback
 * choice, one for number display and one for call audio. The constructor sets each box from
 * AppGlobals.dialStyle and DialUtil getters. It then attaches one row click listener for the seven
 * rows and one CallSettingCheckListener for the seven boxes. Because the boxes are set before the
 * change listener is attached, loading the stored values does not reach that listener.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TableLayout;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiProperty;

public final class CallSettingsPresenter extends BaseView {
	CheckBox selectCheck;
	CheckBox zheboCheck;
	CheckBox huaboCheck;
	CheckBox displayCheck;
	CheckBox callbackAutoCheck;
	CheckBox callbackMotelCheck;
	private TableLayout displayTable;
	/**
	 * Starts at -1; the constructor leaves it unchanged.
	 */
	int selectedMode = -1;
	CheckBox callAudioCheck;
	UiProperty property;

	public CallSettingsPresenter(UiProperty property) {
		super(property);
		this.property = property;
		this.inflateView(R.layout.ui_view_call_set);
		this.displayTable = (TableLayout)this.getRootView().findViewById(R.id.ui_view_call_setting_open_display_main);
		this.selectCheck = (CheckBox)this.getRootView().findViewById(R.id.dialsetting_select_check);
		this.zheboCheck = (CheckBox)this.getRootView().findViewById(R.id.dialsetting_zhebo_check);
		this.huaboCheck = (CheckBox)this.getRootView().findViewById(R.id.dialsetting_huabo_check);
		this.displayCheck = (CheckBox)this.getRootView().findViewById(R.id.ui_view_call_setting_open_display_check);
		this.callbackAutoCheck = (CheckBox)this.getRootView().findViewById(R.id.dialsetting_callback_auto_check);
		this.callbackMotelCheck = (CheckBox)this.getRootView().findViewById(R.id.dialsetting_callback_motel_check);
		this.callAudioCheck = (CheckBox)this.getRootView().findViewById(R.id.ui_view_call_setting_open_call_audio_check);
		// AppGlobals.dialStyle picks the dial-mode box: 0 select, 1 zhebo, 2 huabo. Any other value
		// leaves all three unchecked.
		switch(AppGlobals.dialStyle) {
			case 0:
				this.selectCheck.setChecked(true);
				break;
			case 1:
				this.zheboCheck.setChecked(true);
				break;
			case 2:
				this.huaboCheck.setChecked(true);
				break;
			default:
				break;
		}

		// Exactly one callback box starts checked: auto when the default is true, motel otherwise.
		if(DialUtil.getCallbackPhoneAutoDefault()) {
			this.callbackAutoCheck.setChecked(true);
		} else {
			this.callbackMotelCheck.setChecked(true);
		}

		// Display and call audio follow their stored flags directly, so both can start unchecked.
		this.displayCheck.setChecked(DialUtil.getShowNumberStatusDefault());
		this.callAudioCheck.setChecked(DialUtil.getCallSuper());
		// A single instance serves all seven rows and switches on the tapped row's id.
		CallSettingsRowClickListener rowListener = new CallSettingsRowClickListener(this);
		this.getRootView().findViewById(R.id.ui_view_call_setting_open_display_layout).setOnClickListener(rowListener);
		this.getRootView().findViewById(R.id.dialsetting_select).setOnClickListener(rowListener);
		this.getRootView().findViewById(R.id.dialsetting_zhebo).setOnClickListener(rowListener);
		this.getRootView().findViewById(R.id.dialsetting_huabo).setOnClickListener(rowListener);
		this.getRootView().findViewById(R.id.dialsetting_callback_auto).setOnClickListener(rowListener);
		this.getRootView().findViewById(R.id.dialsetting_callback_motel).setOnClickListener(rowListener);
		this.getRootView().findViewById(R.id.ui_view_call_setting_open_call_audio_layout).setOnClickListener(rowListener);
		// Attached after the initial setChecked calls. Any later change reaches it, including
		// those made by the row listener.
		CallSettingCheckListener checkListener = new CallSettingCheckListener(this);
		this.selectCheck.setOnCheckedChangeListener(checkListener);
		this.zheboCheck.setOnCheckedChangeListener(checkListener);
		this.huaboCheck.setOnCheckedChangeListener(checkListener);
		this.displayCheck.setOnCheckedChangeListener(checkListener);
		this.callbackAutoCheck.setOnCheckedChangeListener(checkListener);
		this.callbackMotelCheck.setOnCheckedChangeListener(checkListener);
		this.callAudioCheck.setOnCheckedChangeListener(checkListener);
	}
}
