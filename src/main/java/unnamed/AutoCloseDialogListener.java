/*
 * Handles the dialog shown before auto-add is turned off: only the ok button goes on to
 * ShowNumberView.toggleAutoAdd, and any other button does nothing.
 */
package unnamed;

final class AutoCloseDialogListener implements ConfirmDialogCallback {
    final ShowNumberClickListener listener;

    AutoCloseDialogListener(ShowNumberClickListener showNumberClickListener) {
        this.listener = showNumberClickListener;
    }

    @Override
    public final void onResult(DialogButton dialogButton, ConfirmDialog dialog, Object data, Object extra) {
        if (dialogButton.equals(DialogButton.ok)) {
            this.listener.owner.toggleAutoAdd();
        }
    }
}
