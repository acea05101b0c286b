/*
 * Receives contact-detail broadcasts for one ContactDetailView and pushes the changes straight
 * into that view's public fields (uid, model, contactStore and the section lists and their list
 * views). It then calls the view's reloadContact or refreshLayout. The view creates this receiver
 * in initViews and unregisters it in release. The intent's "nofince" extra picks the case: 5007
 * reloads the whole contact, and 5012 re-reads only the flagged sections.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evsafen.voip.platform.BRExt;

/**
 * Refreshes the owning contact detail view from contactDetailAction broadcasts that pass
 * hasAttest; other actions and unknown notice ids are ignored.
 */
final class ContactDetailReceiver extends BRExt {
    /**
     * The view this receiver updates; it is read and written on every handled broadcast.
     */
    final ContactDetailView owner;

    ContactDetailReceiver(ContactDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // The filter registered by ContactDetailView already limits deliveries to this action; the
        // check repeats that limit.
        if (intent.getAction().equals(BRExt.contactDetailAction)) {
            // hasAttest comes from BRExt; an intent that fails it is dropped before any extra is
            // read.
            if (hasAttest(intent)) {
                // A missing extra gives -1, which matches no case, so such a broadcast changes
                // nothing.
                int noticeId = intent.getIntExtra("nofince", -1);
                long uid;
                int model;
                switch (noticeId) {
                    case 5007:
                        uid = intent.getLongExtra("uid", 0);
                        model = intent.getIntExtra("model", 0);
                        // Acts only when the broadcast names this contact: a positive uid equal to
                        // the owner's and the same model. A missing uid defaults to 0 and never
                        // matches.
                        if (uid > 0 && uid == owner.uid && model == owner.model) {
                            owner.reloadContact();
                        }
                        break;
                    // This case reads and compares uid and model like 5007 but takes no action on
                    // a match.
                    case 5011:
                        uid = intent.getLongExtra("uid", 0);
                        model = intent.getIntExtra("model", 0);
                        if (uid > 0 && uid == owner.uid && model == owner.model) {
                        }
                        break;
                    // Notice 5012 re-queries only the sections whose flag is set (k_e, k_a, k_o,
                    // k_b, k_i, k_n); a missing flag reads as false.
                    case 5012:
                        if (intent.getBooleanExtra("k_e", false)) {
                            owner.emails = owner.contactStore.getEmailFields(owner.uid);
                            // The email section hides on a null or empty result, but the list view
                            // still receives that result.
                            if (owner.emails != null && owner.emails.size() > 0) {
                                owner.emailSection.setVisibility(View.VISIBLE);
                            } else {
                                owner.emailSection.setVisibility(View.GONE);
                            }

                            owner.emailListView.setItems(owner.emails, 2);
                        }

                        // Each flagged section list is replaced wholesale by what the store
                        // returns for owner.uid, never merged with the old rows.
                        if (intent.getBooleanExtra("k_a", false)) {
                            owner.addresses = owner.contactStore.getTelephoneFields(owner.uid);
                            owner.addressListView.setItems(owner.addresses, 4);
                        }

                        if (intent.getBooleanExtra("k_o", false)) {
                            owner.organizations = owner.contactStore.getOrganizationFields(owner.uid);
                            owner.organizationListView.setItems(owner.organizations, 5);
                        }

                        if (intent.getBooleanExtra("k_b", false)) {
                            owner.birthdays = owner.contactStore.getNoFields(owner.uid);
                            owner.birthdayListView.setItems(owner.birthdays, 7);
                        }

                        if (intent.getBooleanExtra("k_i", false)) {
                            owner.instantMessages = owner.contactStore.getNoFieldsAlt(owner.uid);
                            owner.instantMessageListView.setItems(owner.instantMessages, 3);
                        }

                        if (intent.getBooleanExtra("k_n", false)) {
                            owner.notes = owner.contactStore.getNoFieldsTwo(owner.uid);
                            owner.noteListView.setItems(owner.notes, 6);
                        }

                        // The layout is refreshed even when no flag was set.
                        owner.refreshLayout();
                        break;
                }
            }
        }
    }
}
