/*
 * Handles the delete-contact confirmation raised from the long-press menu. On OK it takes the
 * ContactGroup stored as the dialog's target and removes it through CallRecordManager. It then
 * refreshes the list and search hint when an adapter exists and shows a success or failure toast.
 * Any other button does nothing.
 */
package unnamed;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainContact;

/**
 * 删除联系人
 */
final class ContactDeleteConfirmListener implements ConfirmDialogCallback
{
    /**
     * The menu callback that opened this dialog; only its contact screen is used here.
     */
    final ContactLongClickMenuCallback callback;

    ContactDeleteConfirmListener(ContactLongClickMenuCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onResult(DialogButton whichbutton, ConfirmDialog dialog,
                               Object target, Object dataval)
    {
        if (whichbutton.equals(DialogButton.ok))
        {
            ContactGroup item = (ContactGroup) dialog.getTarget();
            MainContact mainContact = this.callback.contact;
            // CallRecordManager is unregistered before the removal and registered again after it,
            // on both the success and the failure path.
            CallRecordManager.unregister();
            if (CallRecordManager.getInstance().removeRecord(item))
            {
                if (mainContact.contactAdapter != null)
                {
                    mainContact.contactAdapter.notifyDataSetChanged();
                    mainContact.updateSearchHint();
                }
                AppUtils.showToast(mainContact, ResourceUtils
                        .getString(R.string.contact_delete_contact_success));
            }
            else
                AppUtils.showToast(mainContact, ResourceUtils
                        .getString(R.string.contact_delete_contact_error));
            CallRecordManager.register();
        }
    }
}
