/*
 * Opens the system wireless settings when OK is pressed on the no-wireless dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

final class WirelessSettingsListener implements ConfirmDialogCallback {
    final Context context;

    WirelessSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(DialogButton which, ConfirmDialog dialog, Object data, Object tag) {
        // Other buttons do nothing, and no result is reported back from the settings screen.
        if (DialogButton.ok.equals(which)) {
            context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        }
    }
}
