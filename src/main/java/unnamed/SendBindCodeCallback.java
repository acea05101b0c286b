/*
 * Does the bind-code request only on the pass where onUiThread is false, and reaches the screen
 * only through owner.handler. It sends message 1 or 0 with the text, then message 11 once per
 * second while the countdown runs, then message 10. The countdown counters and the voice-or-SMS
 * choice live on the owner and are changed in place.
 */
package unnamed;

import android.os.SystemClock;

import com.tordano.packet.R;

/**
 * Asks the server to send a code to owner.phone. It sleeps for the countdown, so it must not run
 * on the main thread.
 */
final class SendBindCodeCallback implements ResultCallback {
    final BindPhoneView owner;

    SendBindCodeCallback(BindPhoneView bindPhoneView) {
        this.owner = bindPhoneView;
    }

    @Override
    public final void onResult(ActivityResult activityResult) {
        boolean success = true;
        // The UI-thread pass does nothing, so all the work, sleeps included, happens off the main
        // thread.
        if (!activityResult.onUiThread) {
            String message;
            AuthResult response = ServerApi.sendBindCode(this.owner.phone, this.owner.isVoiceWaiting);
            // When success is false the network error string is shown. When isSuccess is false the
            // server's own message is shown.
            if (response.success) {
                if (response.isSuccess()) {
                    if (this.owner.isVoiceWaiting) {
                        // Only voice sends record the time in SendState.
                        SendState.lastSentTime = System.currentTimeMillis();
                    }
                    message = response.getMessage();
                    // The reply may change the method; its authmethod is kept and stored for the
                    // next time the screen opens.
                    this.owner.varCodeType = JsonUtil.getString(response.getData(), "authmethod", this.owner.varCodeType);
                    ShareInfo.putStringPref("app_info", "varCodeType", this.owner.varCodeType);
                } else {
                    message = response.getMessage();
                    success = false;
                }
            } else {
                message = ResourceUtils.getString(R.string.http_network_error);
                success = false;
            }
            // 1 on success and 0 on failure, as BindPhoneHandler expects.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(success ? 1 : 0, message));
            // On failure no ticks are sent, and message 10 follows at once.
            if (success) {
                // tick the countdown once per second on this worker thread
                if (this.owner.isVoiceWaiting) {
                    // Post-decrement: starting from 60 this sends 60 ticks, showing 59 down to 0,
                    // and leaves the counter at -1 until message 10 resets it.
                    while (this.owner.voiceCountdown-- > 0) {
                        this.owner.handler.sendEmptyMessage(11);
                        SystemClock.sleep(1000);
                    }
                } else {
                    // The SMS counter counts down the same way as the voice one, from whatever
                    // value the owner holds.
                    while (this.owner.smsCountdown-- > 0) {
                        this.owner.handler.sendEmptyMessage(11);
                        SystemClock.sleep(1000);
                    }
                }
            }
            // Sent after failure too, so the buttons always return to idle.
            this.owner.handler.sendEmptyMessage(10);
        }
    }
}
