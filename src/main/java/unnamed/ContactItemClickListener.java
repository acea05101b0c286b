/*
 * Reports a tap on a contact row as event 0 with its ContactGroup to the owning list's listener,
 * if one is set.
 */
package unnamed;

import android.view.View;

final class ContactItemClickListener implements View.OnClickListener {
	
	final ContactCollectionView contactList;
	final ContactGroup contact;
	
	ContactItemClickListener(ContactCollectionView list, ContactGroup contact) {
		this.contactList = list;
		this.contact = contact;
	}
	
	public final void onClick(View view) {
		if(this.contactList.listener != null)
			this.contactList.listener.onEvent(0, this.contact);
	}
}
