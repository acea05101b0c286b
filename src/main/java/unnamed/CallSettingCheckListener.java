/*
 * Reacts to the check boxes on the call settings screen and saves each change: the display box,
 * the call-audio box, the auto/motel callback pair and the three dial-style boxes. Each branch
 * writes its value through DialUtil or SettingsHelper and shows a two-second error toast when the
 * save reports false. Boxes in one group are kept exclusive by unchecking the others. The audio
 * box leaves its save to AudioTipDialogCallback, which reaches the presenter through this
 * listener's owner field.
 */
package unnamed;

import android.content.Intent;
import android.widget.CompoundButton;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;

final class CallSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CallSettingsPresenter owner;

    CallSettingCheckListener(CallSettingsPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        if (checkBox.getId() != R.id.ui_view_call_setting_open_display_check) {
            if (checkBox.getId() != R.id.ui_view_call_setting_open_call_audio_check) {
                // Other boxes act only when checked, so unchecking them does nothing. If this
                // listener is also set on those boxes, the unchecks done below to keep a group
                // exclusive end here too.
                if (!isChecked) {
                    return;
                }
            } else {
                // Turning audio on asks first and saves nothing here; the dialog callback either
                // saves the setting or unchecks the box.
                if (isChecked) {
                    ConfirmDialog dialog = new ConfirmDialog(this.owner.property);
                    dialog.setMessageRes(R.string.view_user_call_audio_switchtip);
                    dialog.markDismissHandled();
                    dialog.setButtons(ButtonLayoutMode.OK_CANCEL,
                            new AudioTipDialogCallback(this));
                    dialog.show();
                    return;
                }
                DialUtil.setCallSuper(isChecked);
                CallAudioConfig.apply();
                return;
            }
        } else {
            if (isChecked) {
                // With a display mode of -1, the box is reverted, the ui_open_display action is
                // dispatched with a main intent, and this screen finishes quietly instead of
                // saving.
                if (SettingsHelper.getDisplayMode() == -1) {
                    checkBox.setChecked(false);
                    ActionRouter.dispatchAction(this.owner.property, ActionType.ui_open_display,
                            CallIntents.createMainIntent(false), null);
                    this.owner.property.finishQuietly();
                    return;
                }
            }

            Boolean showNumberSaved = DialUtil.setShowNumberStatus(isChecked);
            ToastDialog toast = new ToastDialog(this.owner.property, false);
            // A failed save shows the toast but does not return, so control reaches the tail of
            // the method. There a checked display box falls to the default case and nothing more
            // happens.
            if (!showNumberSaved) {
                toast.setTextRes(R.string.setting_dial_style_error).showFor(2000L);
            } else {
                if (isChecked) {
                    // -1 means the mode has not been determined yet
                    if (this.owner.selectedMode == -1) {
                        // Example: a checked box with mode -1 and an empty bound phone sets mode 0
                        // and returns without a broadcast; with a bound phone it sets mode 1 and
                        // broadcasts. Unchecking always broadcasts status false.
                        if (StringUtils.isEmpty(UserAccount.getBoundPhone())) {
                            this.owner.selectedMode = 0;
                        } else {
                            this.owner.selectedMode = 1;
                        }
                    }
                    if (this.owner.selectedMode != 1) {
                        return;
                    }
                }
                Intent intent = new Intent(BRExt.showNumberStatusAction);
                intent.putExtra("nofince", 1);
                intent.putExtra("status", isChecked);
                BRExt.sendBroadcastSafely(AppGlobals.application, intent);
                return;
            }
        }

        // Only checked callback or dial-style boxes do work here, since unchecked non-display
        // boxes have already returned.
        if (isChecked) {
            boolean autoCallback = true;

            switch (checkBox.getId()) {
                case R.id.dialsetting_callback_auto_check:
                case R.id.dialsetting_callback_motel_check: {
                    // Auto and motel are exclusive: checking one unchecks the other, and
                    // autoCallback is true only for the auto box.
                    if (checkBox.getId() == R.id.dialsetting_callback_auto_check) {
                        this.owner.callbackMotelCheck.setChecked(false);
                    } else {
                        this.owner.callbackAutoCheck.setChecked(false);
                        autoCallback = false;
                    }
                    Boolean callbackSaved = DialUtil.setCallbackPhoneAuto(autoCallback);

                    ToastDialog callbackToast = new ToastDialog(this.owner.property, false);
                    if (!callbackSaved) {
                        callbackToast.setTextRes(R.string.setting_dial_style_error).showFor(2000L);
                        return;
                    }
                    return;
                }
                // The three dial-style boxes form one group with codes 0, 1 and 2. The code is
                // kept in AppGlobals.dialStyle and then saved below; unknown ids return without
                // saving.
                case R.id.dialsetting_select_check:
                    AppGlobals.dialStyle = 0;
                    this.owner.zheboCheck.setChecked(false);
                    this.owner.huaboCheck.setChecked(false);
                    break;
                case R.id.dialsetting_zhebo_check:
                    AppGlobals.dialStyle = 1;
                    this.owner.selectCheck.setChecked(false);
                    this.owner.huaboCheck.setChecked(false);
                    break;
                case R.id.dialsetting_huabo_check:
                    AppGlobals.dialStyle = 2;
                    this.owner.zheboCheck.setChecked(false);
                    this.owner.selectCheck.setChecked(false);
                    break;
                default:
                    return;
            }

            Boolean dialStyleSaved = SettingsHelper.setDialStyle(AppGlobals.dialStyle);
            ToastDialog toast = new ToastDialog(this.owner.property, false);
            if (!dialStyleSaved) {
                toast.setTextRes(R.string.setting_dial_style_error).showFor(2000L);
            }
        }
    }
}
