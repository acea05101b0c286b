/*
 * Reports a long press on a contact row as event 1 with its ContactGroup, if a listener is set.
 */
package unnamed;

import android.view.View;

final class ContactItemLongClickListener implements View.OnLongClickListener {
	
	final ContactCollectionView contactList;
	final ContactGroup contact;
	
	ContactItemLongClickListener(ContactCollectionView list, ContactGroup contact) {
		this.contactList = list;
		this.contact = contact;
	}
	
	public final boolean onLongClick(View view) {
		if(this.contactList.listener != null)
			this.contactList.listener.onEvent(1, this.contact);
		// Returning false leaves the long press unconsumed, so the row's click, event 0, can still
		// follow.
		return false;
	}
}
