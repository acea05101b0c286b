/*
 * Handles the long-press action sheet on a contact. Choosing position 0 opens an OK/Cancel
 * confirmation dialog that carries the pressed ContactGroup as its target, and
 * ContactDeleteConfirmListener performs the delete when OK is pressed. Other positions are
 * ignored.
 */
package unnamed;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainContact;

/**
 * 联系人长按操作对话框
 */
public final class ContactLongClickMenuCallback implements ActionSheetCallback
{
    final MainContact contact;

    ContactLongClickMenuCallback(MainContact contact)
    {
        this.contact = contact;
    }

    @Override
    public final void onAction(int whichpos,
                                            ActionSheetDialog dialog, Object target, Object dataval)
    {
        ContactGroup item = (ContactGroup) dialog.getTarget();
        switch (whichpos) {
            case 0: //删除联系人
                ConfirmDialog dlg = new ConfirmDialog(contact);
                // The confirm listener reads the item back from the dialog's target, so the target
                // must be set before the dialog is shown.
                dlg.setTarget(item);
                dlg.setTitle(R.string.diao_title_string);
                dlg.setMessage(ResourceUtils
                        .getString(R.string.show_dialog_contact_delete));
                dlg.setButtons(ButtonLayoutMode.OK_CANCEL,
                        new ContactDeleteConfirmListener(this));
                dlg.show();
                break;
            default:
                break;
        }
    }
}
