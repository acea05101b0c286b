/*
 * Forwards a dialog cancel to an EventCallback as DialogButton.cancel with the stored request
 * code.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final EventCallback listener;
    final int requestCode;

    DialogCancelListener(EventCallback listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // listener must not be null; AppUtils attaches this only when one is given.
        listener.onEvent(requestCode, DialogButton.cancel);
    }
}
