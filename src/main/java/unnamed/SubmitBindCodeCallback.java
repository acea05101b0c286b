/*
 * Runs only on the pass where onUiThread is false. It submits the number and the typed code. On
 * acceptance it stores a BindInfo record and broadcasts the binding, and when the reply carries
 * valid times it also sets the call time window. The screen is told through owner.handler with one
 * result message, followed by a delayed message that decides where the screen goes.
 */
package unnamed;

import android.content.Intent;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;

/**
 * Sends owner.phone and the typed code to bind the number.
 */
final class SubmitBindCodeCallback implements ResultCallback {
    final BindPhoneView owner;

    SubmitBindCodeCallback(BindPhoneView bindPhoneView) {
        this.owner = bindPhoneView;
    }

    @Override
    public final void onResult(ActivityResult activityResult) {
        if (!activityResult.onUiThread) {
            int bindState;
            String message;
            // Reads the typed code from owner.codeInput at the time of submitting.
            AuthResult response = ServerApi.editBindPhone(this.owner.phone, this.owner.codeInput.getText().toString());
            // When success is false the network error string is shown. When isSuccess is false the
            // server's own message is shown and no record is saved.
            if (response.success) {
                if (response.isSuccess()) {
                    // 0 means failed, 1 bound, 2 bound with a valid time range.
                    bindState = 1;
                    message = response.getMessage();
                    BindInfo record = new BindInfo();
                    record.userId = SessionState.userId;
                    record.content = this.owner.phone;
                    record.state = 1;
                    record.type = "phone";
                    // The id is set to -1 before saving, and the broadcast reads record.id after
                    // the save.
                    record.id = -1L;
                    BindInfoStore.save(record);
                    Intent intent = new Intent(BRExt.bindPhoneAction);
                    // The "nofince" extra carries a notice code: 1 here, and 5010 and 5018 on the
                    // dial broadcasts below.
                    intent.putExtra("nofince", 1);
                    intent.putExtra("id", record.id);
                    BRExt.sendBroadcastSafely(AppGlobals.application, intent);
                    long createTime = JsonUtil.getLong(response.getData(), "createtime");
                    long exceedTime = JsonUtil.getLong(response.getData(), "exceedtime");
                    // Model 1 or any positive createtime triggers the 5010 broadcast.
                    if (this.owner.model == 1 || createTime > 0) {
                        Intent intent2 = new Intent(BRExt.mainDialAction);
                        intent2.putExtra("nofince", 5010);
                        BRExt.sendBroadcastSafely(AppGlobals.application, intent2);
                    }
                    // Both times must be positive with exceedtime later. They are multiplied by
                    // 1000, so 100 and 200 become 100000 and 200000.
                    if (createTime > 0 && exceedTime > 0 && exceedTime > createTime) {
                        bindState = 2;
                        DialUtil.setCallTimeout(1000 * createTime, 1000 * exceedTime);
                        Intent intent3 = new Intent(BRExt.mainDialAction);
                        intent3.putExtra("nofince", 5018);
                        BRExt.sendBroadcastSafely(AppGlobals.application, intent3);
                    }
                } else {
                    bindState = 0;
                    message = response.getMessage();
                }
            } else {
                bindState = 0;
                message = ResourceUtils.getString(R.string.http_network_error);
            }
            // 3 on success, 2 on failure. After 500 ms, message 4 closes the screen or message 5
            // opens the balance screen.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(bindState != 0 ? 3 : 2, message));
            // For example, createtime 100 with exceedtime 200 gives state 2 and message 5. A bind
            // without valid times gives state 1 and message 4. A failure sends no delayed message.
            if (bindState != 1) {
                if (bindState == 2) {
                    this.owner.handler.sendEmptyMessageDelayed(5, 500);
                }
            } else {
                this.owner.handler.sendEmptyMessageDelayed(4, 500);
            }
        }
    }
}
