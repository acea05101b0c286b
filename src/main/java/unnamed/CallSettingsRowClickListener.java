/*
 * Lets a tap anywhere on a call-settings row act on that row's check box. Dial-mode and callback
 * rows always check their box, display and call-audio rows flip theirs, and unknown ids do
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.tordano.packet.R;

final class CallSettingsRowClickListener implements View.OnClickListener {
	final CallSettingsPresenter owner;

	CallSettingsRowClickListener(CallSettingsPresenter presenter) {
		this.owner = presenter;
	}

	@Override
	public final void onClick(View view) {
		// Starts true. Only the two toggle rows set it to false, when their box is already
		// checked.
		boolean checked = true;
		CheckBox target;
		switch(view.getId()) {
			case R.id.dialsetting_huabo:
				target = this.owner.huaboCheck;
				break;
			case R.id.dialsetting_zhebo:
				target = this.owner.zheboCheck;
				break;
			case R.id.dialsetting_select:
				target = this.owner.selectCheck;
				break;
			case R.id.dialsetting_callback_auto:
				target = this.owner.callbackAutoCheck;
				break;
			case R.id.dialsetting_callback_motel:
				target = this.owner.callbackMotelCheck;
				break;
			case R.id.ui_view_call_setting_open_display_layout:
				if(this.owner.displayCheck.isChecked()) {
					checked = false;
				}

				this.owner.displayCheck.setChecked(checked);
				return;
			case R.id.ui_view_call_setting_open_call_audio_layout:
				if(this.owner.callAudioCheck.isChecked()) {
					checked = false;
				}

				this.owner.callAudioCheck.setChecked(checked);
				return;
			default:
				return;
		}

		// Mode rows never uncheck, so tapping an already checked row leaves it checked and fires
		// no change.
		target.setChecked(checked);
	}
}
