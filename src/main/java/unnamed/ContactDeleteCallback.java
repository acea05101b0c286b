/*
 * Deletes the call record of the contact shown by the owning detail view when the confirm dialog's
 * OK button is pressed; on success it broadcasts a contact-list change, closes the screen and
 * shows a toast, otherwise it only toasts an error.
 */
package unnamed;

import android.content.Intent;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;

final class ContactDeleteCallback implements ConfirmDialogCallback {
    final ContactDetailView owner;

    ContactDeleteCallback(ContactDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(DialogButton button, ConfirmDialog dialog, Object app, Object obj) {
        if (DialogButton.ok.equals(button)) {
            CallRecordManager.unregister();
            boolean ret = CallRecordManager.getInstance().removeRecord(CallRecordManager.getInstance().findRecordById(owner.uid));
            // register() runs on both outcomes, pairing with the unregister() call above.
            CallRecordManager.register();
            if (ret) {
                Intent intent = new Intent(BRExt.mainContactAction);
                intent.putExtra("nofince", 5007);
                intent.putExtra("index", -1);
                BRExt.sendBroadcastSafely(AppGlobals.application, intent);
                owner.getEntityActivity().finish();
                // The toast uses the application context because the activity has just been asked
                // to finish.
                AppUtils.showToast(AppGlobals.application, ResourceUtils.getString(R.string.contact_delete_contact_success));
            } else {
                AppUtils.showToast(AppGlobals.application, ResourceUtils.getString(R.string.contact_delete_contact_error));
            }
        }
    }
}
