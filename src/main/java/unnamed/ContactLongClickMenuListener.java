/*
 * Opens a one-option delete menu when a contact row in MainContact's list is long-pressed. The
 * pressed row is mapped to the adapter's contact, skipping the header row when showHeader is set.
 * That ContactGroup goes to the dialog as its target, and ContactLongClickMenuCallback handles the
 * pick.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainContact;

import java.util.ArrayList;

// 长按联系人项目列表
public final class ContactLongClickMenuListener implements
		AdapterView.OnItemLongClickListener
{
	final MainContact contact;
	public ContactLongClickMenuListener(MainContact contact)
	{ this.contact = contact; }
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		if (contact.showHeader)
		{
			// A long press on the header is consumed without a menu.
			if (position == 0)
				return true;
			else
				position -= 1;
		}
		// position is now the adapter index; with a header, list row 3 is contact 2.
		ContactGroup item = contact.contactAdapter.getContact(position);
		int miniNum = 1;
		ArrayList<ContactOption> anchorList = new ArrayList<ContactOption>(
				miniNum);
		// There is only one option, id 0, which the menu callback treats as delete. The contact
		// travels as the dialog target.
		ContactOption option = new ContactOption(
				0, ResourceUtils.getFormattedString(
						R.string.contact_lookcon_delete_tip, item.name));
		anchorList.add(option);
		ActionSheetDialog dialog = new ActionSheetDialog(contact);
		dialog.setTarget(item);
		dialog.setOptions(anchorList, true);
		dialog.setTitle(R.string.diao_title_string);
		dialog.setCallback(new ContactLongClickMenuCallback(contact));
		dialog.show();
		// Returning true stops a normal click from firing after the long press.
		return true;
	}
}
