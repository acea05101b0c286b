/*
 * Broadcast receiver for the contact screen that acts only on the main-contact action and switches
 * on the "nofince" int extra. Code 5007 refreshes the list, header and search hint and hides the
 * loading tip so the list can be shown in its place. Code 5009 refreshes the header with true.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evsafen.voip.appUi.activity.MainContact;
import com.evsafen.voip.platform.BRExt;

public final class ContactReceiver extends BroadcastReceiver
{
	final MainContact contact;
	public ContactReceiver(MainContact contact)
	{ this.contact = contact; }
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals(BRExt.mainContactAction))
		{
			switch (intent.getIntExtra("nofince", -1))
			{
				case 5007: //刷新联系人列表
				{
					MainContact mainContact = this.contact;
					// The adapter is notified only for an index of -1 (extra absent) or 0. The
					// header, hint and visibility updates below run for any index.
					int index = intent.getIntExtra("index", -1);
					if (mainContact.contactAdapter != null)
						if (index == -1 || index == 0)
							mainContact.contactAdapter.notifyDataSetChanged();
					mainContact.refreshContactHeader(false);
					mainContact.updateSearchHint();
					mainContact.loadTipView.setVisibility(View.GONE);
					if (mainContact.contactListView.getVisibility() != View.VISIBLE)
						mainContact.contactListView.setVisibility(View.VISIBLE);
				}
				break;
				case 5009:
					this.contact.refreshContactHeader(true);
					break;
				default: break;
			}
		}
	}
}
