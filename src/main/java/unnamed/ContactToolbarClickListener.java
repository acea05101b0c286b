/*
 * Click listener for the contact screen toolbar. The sync button opens the contact sync screen and
 * the add button opens the contact edit screen with a new-contact intent; other view ids are
 * ignored.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainContact;

// 处理工具栏动作
public final class ContactToolbarClickListener implements View.OnClickListener
{
	final MainContact contact;
	public ContactToolbarClickListener(MainContact contact)
	{ this.contact = contact; }
	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.left_contact_sync: //查看联系人同步界面
				ActivityRouter.start(ViewType.VContactSyn, contact, null);
				break;
			case R.id.right_contact_add: //添加联系人
				ActivityRouter.start(ViewType.VContactEdit, contact, CallIntents
						.createContactIntentWithType(0,
								Long.valueOf(0L),
								null, 2, 0));
				break;
			default: break;
		}
	}
}
