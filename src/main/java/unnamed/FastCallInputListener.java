/*
 * Checks the number and name typed into a slot's input dialog when OK is pressed, saves them, and
 * sends what 0 to FastCallView's handler so the grid shows the new entry.
 */
package unnamed;

import android.os.Message;
import android.widget.EditText;

import com.tordano.packet.R;

/**
 * Saves the number and name typed into the fast-call input dialog when the
 * user confirms it.
 */
final class FastCallInputListener implements ConfirmDialogCallback {
    final FastCallView owner;
    final EditText numberInput;
    final EditText nameInput;

    FastCallInputListener(FastCallView fastCallView, EditText numInput, EditText nameInput) {
        owner = fastCallView;
        numberInput = numInput;
        this.nameInput = nameInput;
    }

    @Override
    public final void onResult(DialogButton dialogButton, ConfirmDialog confirmDialog, Object arg3, Object arg4) {
        FastCallEntry fastCallEntry = null;
        if (confirmDialog.getTarget() != null) {
            fastCallEntry = (FastCallEntry) confirmDialog.getTarget();
        }

        // Does nothing when there is no target entry or when any button other than OK is pressed.
        if (fastCallEntry != null && dialogButton.equals(DialogButton.ok)) {
            String number = numberInput.getText().toString();
            String name = nameInput.getText().toString();
            // An empty or too short number shows a message and returns without cancelling, so the
            // dialog, which is set not to close on any button, stays open for correction. "12" is
            // rejected and "123" passes.
            if (StringUtils.isEmpty(number)) {
                owner.getEntityActivity().getProgressDialog(Boolean.valueOf(false))
                        .setTextRes(R.string.ui_view_fash_call_input_empty).show(1);
                return;
            }

            if (number.length() < 3) {
                owner.getEntityActivity().getProgressDialog(Boolean.valueOf(false))
                        .setTextRes(R.string.ui_view_fash_call_input_error).show(1);
                return;
            }

            // The entry is changed before saving. If setFashCallInfo returns false, no message is
            // sent, but the dialog is still cancelled.
            fastCallEntry.m_phoneNumber = number;
            fastCallEntry.m_showName = name;

            if (DialUtil.setFashCallInfo(fastCallEntry, fastCallEntry.m_number)) {
                Message message = new Message();
                message.what = 0;
                message.obj = fastCallEntry;
                owner.handler.sendMessage(message);
            }
            confirmDialog.cancel();
        }
    }
}
