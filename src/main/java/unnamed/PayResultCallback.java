/*
 * Installed as the activity's activityResultHandler by PayTypeView; it reads the pay_result extra
 * and, only for a case-insensitive "success", sends a task notice and shows the submitted message.
 * "fail", "cancel" and other values leave the screen unchanged.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.tordano.packet.R;

final class PayResultCallback implements ResultCallback {
    final PayTypeView owner;

    PayResultCallback(PayTypeView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(ActivityResult result) {
        if (result.data != null) {
            Intent intent = (Intent) result.data;
            Bundle bundle = intent.getExtras();
            String result_str = bundle.getString("pay_result");
            if (result_str != null) {
                if (result_str.equalsIgnoreCase("success")) {
                    Notifier.sendTaskNotice(true);

                    String message = ResourceUtils.getString(R.string.pay_submit_ok);
                    AppUtils.showErrorDialog(owner.getEntityActivity(), message);
                } else if (result_str.equalsIgnoreCase("fail")) {
                } else if (result_str.equalsIgnoreCase("cancel")) {
                }
            }
        }
    }
}
