/*
 * Carries out the option picked in a slot's action sheet. Option 1 opens the phone-list picker,
 * option 2 shows an input dialog handled by FastCallInputListener, and option 3 clears the slot
 * and sends what 1 to the grid handler.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tordano.packet.R;

/**
 * Callback for the action-sheet of fast-call menu.
 */
final class FastCallMenuListener implements ActionSheetCallback {
    final FastCallItemClickListener listener;

    FastCallMenuListener(FastCallItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAction(int actionId, ActionSheetDialog dialog, Object arg2, Object arg3) {
        FastCallEntry fastCallEntry = null;
        if (dialog.getTarget() != null) {
            fastCallEntry = (FastCallEntry) dialog.getTarget();
        }

        if (fastCallEntry != null) {
            // Stored before branching because FastCallResultListener reads selectedNumber to know
            // which slot the picker's result belongs to.
            listener.owner.selectedNumber = fastCallEntry.m_number;
            switch (actionId) {
            case 1: // select contact
                ViewType viewType = ViewType.VSelectPhonelist;
                String phone = fastCallEntry.m_phoneNumber;
                // The picker gets type 2, money false and, when the slot already has one, its
                // current phone.
                Intent intent = new Intent();
                intent.putExtra("type", 2);
                if (!StringUtils.isEmpty(phone)) {
                    intent.putExtra("phone", phone);
                }
                intent.putExtra("money", false);
                // Request code 1111 must match the code that FastCallResultListener checks, or the
                // pick is ignored.
                ActivityRouter.openForResult(viewType, intent, listener.owner.getEntityActivity(), 1111);
                break;

            case 2: // input number
                final FastCallView fastCallView = listener.owner;
                ConfirmDialog inputDialog = new ConfirmDialog(fastCallView.getEntityActivity());
                inputDialog.setTitle(R.string.ui_view_fash_call_select_menu_num_tip);
                inputDialog.setMessage(ResourceUtils.getString(R.string.show_dialog_contact_delete));
                View rootView = LayoutInflater.from(fastCallView.getEntityActivity())
                        .inflate(R.layout.ui_view_fashcall_input, null);

                final EditText numberInput = (EditText) rootView.findViewById(R.id.ui_view_fash_call_dialog_num);
                final EditText nameInput = (EditText) rootView.findViewById(R.id.ui_view_fash_call_dialog_name);

                // Allows only numeric input, and prefills the existing name and number so editing
                // starts from the current values.
                numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (fastCallEntry != null) {
                    if (!StringUtils.isEmpty(fastCallEntry.m_showName)) {
                        nameInput.setText(fastCallEntry.m_showName);
                    }
                    if (!StringUtils.isEmpty(fastCallEntry.m_phoneNumber)) {
                        numberInput.setText(fastCallEntry.m_phoneNumber);
                    }
                }

                inputDialog.setTarget(fastCallEntry);
                inputDialog.setContentView(rootView);
                // Kept open on any button so FastCallInputListener can reject bad input and leave
                // the dialog showing; on success that listener cancels the dialog itself.
                inputDialog.closeOnAnyButton = false;
                inputDialog.setButtons(ButtonLayoutMode.OK_CANCEL,
                        new FastCallInputListener(fastCallView, numberInput, nameInput));
                inputDialog.show();
                // Requested after show, once the dialog holding the number field is on screen.
                ResourceUtils.showSoftKeyboard(fastCallView.getContext(), numberInput);
                break;

            case 3: // clear
                // Passing a null entry to setFashCallInfo clears the slot.
                DialUtil.setFashCallInfo(null, fastCallEntry.m_number);
                // What 1 makes FastCallHandler empty the slot in the adapter; the grid is updated
                // whatever setFashCallInfo returned.
                Message message = new Message();
                message.what = 1;
                message.obj = fastCallEntry;
                listener.owner.handler.sendMessage(message);
                break;

            default:
                break;
            }
        }
        // Runs for every action id, and also when the sheet had no target.
        dialog.cancel();
    }
}
