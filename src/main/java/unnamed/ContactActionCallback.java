/*
 * Routes an event carrying a ContactGroup from the contact screen to an action. Ids -10001 and
 * -10003 open the VReadData screen with a web intent built from the item's name and detail. Id
 * -10002 dispatches ActionRouter's ui_thesong action. Any other id, or a null object, does
 * nothing.
 */
package unnamed;

import android.content.Intent;

import com.evsafen.voip.appUi.activity.MainContact;

public final class ContactActionCallback implements EventCallback
{
	final MainContact contact;
	public ContactActionCallback(MainContact contact)
	{ this.contact = contact; }
	@Override
	public final void onEvent(int status, Object object)
	{
		if (object != null)
		{
			MainContact mainContact = this.contact;
			// The status argument is ignored, and the cast throws ClassCastException if the event
			// object is not a ContactGroup.
			ContactGroup item = (ContactGroup) object;
			if (item != null)
			{
				if (item.id != -10001L && item.id != -10003L)
				{
					if (item.id == -10002L)
						ActionRouter.dispatchAction(mainContact, ActionType.ui_thesong, null, null);
				}
				else
				{
					Intent intent = CallIntents.createWebIntent(item.name,
							item.detail.toString());
					ActivityRouter.start(ViewType.VReadData, mainContact, intent);
				}
			}
		}
	}
}
