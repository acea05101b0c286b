/*
 * Translates event types from the contact list's letter index into MainContact calls. Type 0
 * selects a section by its text, -1 clears the selection and 1 scrolls to a section. Type 2 jumps
 * to the first row and clears the letter names, and type 3 selects a row.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.MainContact;

// 联系人列表事件回调
public final class ContactListCallback implements EventListener
{
	final MainContact contact;
	public ContactListCallback(MainContact contact)
	{ this.contact = contact; }
	@Override
	public final void onEvent(int type, Object text,
			Object tag)
	{
		// Types 1 and 3 cast tag to Integer and types 0 and 1 call text.toString(), so those
		// events need non-null values. Type 3 adds one when the header row is shown; for example,
		// tag 5 then selects list row 6.
		if (type == 0)
			MainContact.onSectionSelected(contact, true, text.toString());
        else if (type == 2) {
            MainContact.getContactListView(contact).setSelection(0);
            MainContact.getKeywordSearchView(contact).setLetterNames(null);
        }
		else if (type == -1)
			MainContact.onSectionSelected(contact, false, null);
		else if (type == 1)
			MainContact.scrollToSectionPosition(contact, text.toString(),
					((Integer) tag).intValue());
		else
			if (type == 3)
				MainContact.getContactListView(contact).setSelection(
						((Integer) tag).intValue() + (contact.showHeader ? 1 : 0));
	}
}
