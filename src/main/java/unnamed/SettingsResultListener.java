/*
 * Handles the settings dialog's buttons for AppUtils.showSettingsDialog and reports each choice to
 * an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

final class SettingsResultListener implements ConfirmDialogCallback {
    final Activity activity;
    final EventCallback listener;
    final int requestCode;

    SettingsResultListener(Activity activity, EventCallback listener, int requestCode) {
        this.activity = activity;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResult(DialogButton which, ConfirmDialog dialog, Object data, Object tag) {
        if (DialogButton.ok.equals(which)) {
            // The settings screen is started with request code 0, not requestCode, so the
            // activity's onActivityResult sees 0.
            activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
            if (listener != null) {
                listener.onEvent(requestCode, DialogButton.ok);
                return;
            }
            return;
        }
        // Other buttons are passed on unchanged, together with requestCode.
        if (listener != null) {
            listener.onEvent(requestCode, which);
        }
    }
}
