/*
 * Handles the answer to the call-audio tip dialog: OK turns call super on and applies the audio
 * config, while any other button turns it off and unchecks the audio box again.
 */
package unnamed;

final class AudioTipDialogCallback implements ConfirmDialogCallback {
    final CallSettingCheckListener owner;

    AudioTipDialogCallback(CallSettingCheckListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onResult(DialogButton button, ConfirmDialog dialog, Object tag, Object state) {
        if (button.equals(DialogButton.ok)) {
            DialUtil.setCallSuper(true);
            CallAudioConfig.apply();
            return;
        }
        DialUtil.setCallSuper(false);
        this.owner.owner.callAudioCheck.setChecked(false);
    }
}
