/*
 * Handles the bind-phone dialog's buttons: OK opens the bind-phone view with a check intent.
 */
package unnamed;

import android.app.Activity;

final class BindPhoneListener implements ConfirmDialogCallback {
    final Activity activity;
    final EventCallback listener;

    BindPhoneListener(Activity activity, EventCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onResult(DialogButton button, ConfirmDialog dialog, Object data, Object source) {
        if (DialogButton.ok.equals(button)) {
            ActivityRouter.start(ViewType.VBindPhone, activity, CallIntents.createCheckIntent(true, 0));
        }
        // Every button, cancel included, is reported to listener as event 1 with the dialog's
        // target.
        if (listener != null) {
            listener.onEvent(1, dialog.getTarget());
        }
    }
}
