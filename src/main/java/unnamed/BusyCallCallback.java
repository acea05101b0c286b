/*
 * Runs both stages of the open-display request that ShowNumberView's first go button starts. The
 * worker stage calls ServerApi.openDisplay and, on an ok reply, records and broadcasts the new
 * status. It then completes the task with an ActivityResult that carries the server's message. The
 * UI stage cancels the popup. On success it offers a two-button dialog handled by
 * BusyDialogListener; otherwise it shows the message in an error dialog.
 */
package unnamed;

import android.content.Intent;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;

final class BusyCallCallback implements ResultCallback {
    final ShowNumberView owner;

    BusyCallCallback(ShowNumberView showNumberView) {
        this.owner = showNumberView;
    }

    @Override
    public final void onResult(ActivityResult activityResult) {
        if (activityResult.onUiThread) {
            this.owner.getEntityActivity().getPopupDialog().cancel();
            if (activityResult != null) {
                if (((Boolean) activityResult.data).booleanValue()) {
                    try {
                        ConfirmDialog dialog = new ConfirmDialog(this.owner.getEntityActivity());
                        dialog.setMessageRes(R.string.view_user_call_shownumber_busy_success);
                        dialog.setButtonTexts(R.string.view_user_call_shownumber_btn_go, R.string.view_user_call_shownumber_btn_try);
                        dialog.setButtons(ButtonLayoutMode.OK_CANCEL, new BusyDialogListener(this));
                        dialog.show();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                AppUtils.showErrorDialog(this.owner.getActivity(), activityResult.message.toString());
                return;
            }
            return;
        }
        // data starts as false, so a failed request and a refused reply both read as failure in
        // the UI stage.
        ActivityResult result = new ActivityResult(Boolean.valueOf(false));
        AuthResult openDisplay = ServerApi.openDisplay();
        // Two checks: success chooses between the reply's message and errorMessage, and only
        // isSuccess sets data to true and triggers the status updates.
        if (openDisplay.success) {
            if (openDisplay.isSuccess()) {
                // On an ok reply it refreshes the status, stores 1 for the current user and
                // broadcasts the status (on) to the call menu's status view.
                DialUtil.setShowNumberStatus(true);
                SettingsHelper.setStatus(SessionState.userName, 1);
                result.data = true;
                Intent intent = new Intent(BRExt.showNumberStatusAction);
                intent.putExtra("nofince", 1);
                intent.putExtra("status", true);
                BRExt.sendBroadcastSafely(this.owner.getEntityActivity(), intent);
            }
            result.message = openDisplay.getMessage();
        } else {
            result.message = openDisplay.errorMessage;
        }
        activityResult.getTask().setResult(result);
        activityResult.getTask().complete();
    }
}
