/*
 * Routes clicks on the bind-phone screen by view id. Back closes the activity, and the sms and
 * voice buttons call BindPhoneView.requestVerifyCode with true for sms and false for voice. The
 * title confirm button checks the input before submitting. It needs a non-empty trimmed code, and
 * it reads the number from owner.phone, falling back to the trimmed phone field only while phone
 * is still empty. Either value missing shows a tip and stops.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;

final class BindPhoneClickListener implements View.OnClickListener {
    final BindPhoneView owner;

    BindPhoneClickListener(BindPhoneView bindPhoneView) {
        this.owner = bindPhoneView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_title_back_button:
                this.owner.getEntityActivity().finish();
                return;
            case R.id.ui_view_user_phone_sms_get:
                this.owner.requestVerifyCode(true);
                return;
            case R.id.ui_view_user_phone_voice_get:
                this.owner.requestVerifyCode(false);
                return;
            case R.id.view_title_suer_button:
                if (StringUtils.isEmpty(this.owner.codeInput.getText().toString().trim())) {
                    this.owner.showTip(ResourceUtils.getString(R.string.setting_user_manager_bind_phone_val_tip_1));
                    return;
                } else if (StringUtils.isEmpty(this.owner.phone)) {
                    this.owner.phone = this.owner.phoneInput.getText().toString().trim();
                    if (StringUtils.isEmpty(this.owner.phone)) {
                        this.owner.showTip(ResourceUtils.getString(R.string.setting_user_manager_bind_phone_val_tip_0));
                        return;
                    }
                }
                // Submitting runs SubmitBindCodeCallback, which sends the number and the code to the
                // server. Without a ready channel the settings dialog opens instead.
                if (ChannelInfo.isConnected()) {
                    // Kept in owner.loadingDialog, which BindPhoneHandler dismisses and sets back
                    // to null on messages 0 to 3.
                    this.owner.loadingDialog = this.owner.getEntityActivity().getPopupDialog();
                    this.owner.loadingDialog.setTitle(ResourceUtils.getString(R.string.setting_user_manager_bind_phone_val_tip_2));
                    this.owner.loadingDialog.setCancelable(true);
                    this.owner.loadingDialog.show();

                    Presenter presenter = new Presenter();
                    presenter.setCallback(this.owner.submitCodeCallback);
                    presenter.start();
                    return;
                }
                AppUtils.showSettingsDialog(this.owner.getEntityActivity(), null, 0);
                return;
            default:
                return;
        }
    }
}
