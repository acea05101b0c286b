/*
 * Event callback for the contact screen that keeps a reference to it and ignores every event it
 * receives.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.MainContact;

public final class ContactEmptyCallback implements EventCallback
{
	final MainContact contact;
	public ContactEmptyCallback(MainContact contact)
	{ this.contact = contact; }
	@Override
	public final void onEvent(int status, Object object)
	{}
}
