/*
 * Opens the contact detail screen for a tapped row in MainContact's list, passing the contact's
 * sort type and id through CallIntents.createContactIntent.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evsafen.voip.appUi.activity.MainContact;

public final class ContactOpenDetailListener implements
		AdapterView.OnItemClickListener
{
	final MainContact contact;
	public ContactOpenDetailListener(MainContact contact)
	{ this.contact = contact; }
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		if (contact.showHeader) // 第一项为列表头部
		{
			// A tap on the header does nothing. Other rows shift down by one to match the adapter,
			// so row 1 is contact 0.
			if (position == 0)
				return;
			else
				position -= 1;
		}
		// The adapter comes from MainContact.getContactAdapter, while the long-press listener
		// reads contact.contactAdapter directly.
		ContactGroup t = MainContact.getContactAdapter(contact).getContact(position);
		ActivityRouter.start(ViewType.VShowContact, contact,
					CallIntents.createContactIntent(t.sortType, t.id));
	}
}
