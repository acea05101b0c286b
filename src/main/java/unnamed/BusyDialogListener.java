/*
 * Handles the dialog from BusyCallCallback. Only the cancel button acts: it first opens the dial
 * screen when the view was opened with main set, then closes the activity. The ok button does
 * nothing here.
 */
package unnamed;

final class BusyDialogListener implements ConfirmDialogCallback {
    final BusyCallCallback callback;

    BusyDialogListener(BusyCallCallback busyCallCallback) {
        this.callback = busyCallCallback;
    }

    @Override
    public final void onResult(DialogButton dialogButton, ConfirmDialog dialog, Object data, Object extra) {
        if (dialogButton.equals(DialogButton.cancel)) {
            if (this.callback.owner.isMain) {
                ActionRouter.dispatchAction(this.callback.owner.getEntityActivity(), ActionType.ui_dial, null, null);
            }
            this.callback.owner.getEntityActivity().finish();
        }
    }
}
