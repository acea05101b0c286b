/*
 * Applies the bind-phone screen's UI updates on the handler's thread, keyed by msg.what. Messages
 * 0 to 3 close the loading popup. The odd ones (1, 3) show msg.obj as a two-second notice, and the
 * even ones (0, 2) show it in a tip dialog. Message 4 closes the activity, 5 opens the balance
 * screen with new_tip set and closes, 10 resets both code buttons and countdowns, and 11 redraws
 * the countdown text on the button that isVoiceWaiting selects.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tordano.packet.R;

final class BindPhoneHandler extends Handler {
    final BindPhoneView owner;

    BindPhoneHandler(BindPhoneView bindPhoneView) {
        this.owner = bindPhoneView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 1:
                if (this.owner.loadingDialog != null) {
                    this.owner.loadingDialog.dismiss();
                    this.owner.loadingDialog = null;
                }
                if (msg.what == 1) {
                    this.owner.getEntityActivity().getProgressDialog(Boolean.valueOf(false)).setText(msg.obj.toString()).showFor(2000);
                    break;
                }
                this.owner.showTip(msg.obj.toString());
                break;
            case 2:
            case 3:
                if (this.owner.loadingDialog != null) {
                    this.owner.loadingDialog.dismiss();
                    this.owner.loadingDialog = null;
                }
                if (msg.what == 3) {
                    this.owner.getEntityActivity().getProgressDialog(Boolean.valueOf(false)).setText(msg.obj.toString()).showFor(2000);
                    break;
                }
                this.owner.showTip(msg.obj.toString());
                break;
            case 4:
                this.owner.getEntityActivity().finish();
                break;
            case 5: {
                Intent intent = new Intent();
                intent.putExtra("new_tip", true);
                ActionRouter.dispatchAction(this.owner.getEntityActivity(), ActionType.ui_balance, intent, null);
                this.owner.getEntityActivity().finish();
            }
            // no break: the countdown state is reset as well
            case 10:
                this.owner.refreshTip();
                this.owner.smsButton.setBackgroundResource(R.drawable.rounded_disabled_bg);
                this.owner.voiceButton.setBackgroundResource(R.drawable.rounded_disabled_bg);
                this.owner.smsButton.setText(R.string.setting_user_manager_bind_phone_val_sms_get);
                this.owner.voiceButton.setText(R.string.setting_user_manager_bind_phone_val_voice_get);
                // 61 is the idle value: requestVerifyCode treats a count from 1 to 60 as a running
                // countdown, so resetting both to 61 lets either button request again.
                this.owner.smsCountdown = 61;
                this.owner.voiceCountdown = 61;
                break;
            case 11:
                // Only one countdown text is drawn per message, chosen by isVoiceWaiting; this
                // case reads the count but never changes it.
                if (this.owner.isVoiceWaiting) {
                    this.owner.voiceButton.setText(ResourceUtils.getFormattedString(R.string.setting_user_manager_bind_phone_val_timer_tip, new Object[]{String.valueOf(this.owner.voiceCountdown)}));
                    break;
                }
                this.owner.smsButton.setText(ResourceUtils.getFormattedString(R.string.setting_user_manager_bind_phone_val_timer_tip, new Object[]{String.valueOf(this.owner.smsCountdown)}));
                break;
        }
        super.handleMessage(msg);
    }
}
