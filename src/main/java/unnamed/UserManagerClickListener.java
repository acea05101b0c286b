/*
 * Handles the user manager screen's buttons: change password, bind phone, switch user, exit and
 * account reset. Switch user and reset go through a ConfirmDialog whose OK is handled by
 * LogoutConfirmListener or ResetAccountListener. Bind phone passes on the binding UserManagerView
 * last received, if any.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.MainTabUI;

final class UserManagerClickListener implements android.view.View.OnClickListener{
	final UserManagerView owner;

	UserManagerClickListener(final UserManagerView container) {
		super();
		this.owner = container;
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.view_user_manager_pwd:
				// Changing the password and resetting the account both need
				// ChannelInfo.isConnected(). Otherwise the settings dialog is shown and nothing
				// else happens.
				if(ChannelInfo.isConnected()){
					Intent it = new Intent();
					it.putExtra("type", 1);
					ActivityRouter.start(ViewType.AProperty, owner.property, it);
				}else{
					AppUtils.showSettingsDialog(owner.property, null, 0);
				}
				break;
		case R.id.view_user_manager_bind_phone:
			Intent it;
			// With a known binding, VBindPhone gets its id, its content as name, and its type.
			// With none, it gets a check intent.
			if(owner.bindInfo != null){
				final long id = owner.bindInfo.id;
				final String name = owner.bindInfo.content;
				final String type = owner.bindInfo.type;
				
				it = new Intent();
				it.putExtra("id", id);
				it.putExtra("name", name);
				it.putExtra("type", type);
			}else{
				it = CallIntents.createCheckIntent(false, 0);
			}
			ActivityRouter.start(ViewType.VBindPhone, owner.property, it);
			break;
		case R.id.view_user_manager_switch:
			final ConfirmDialog dialog = new ConfirmDialog(owner.property);
			dialog.setTitle(R.string.diao_title_string);
			dialog.setMessageRes(R.string.app_switchuser_string);
			dialog.setCancelable(true);
			dialog.setButtons(ButtonLayoutMode.OK_CANCEL, new LogoutConfirmListener(this));
			dialog.show();
			break;
		case R.id.view_user_manager_exit:
			MainTabUI.exit(owner.property);
			break;
		// Reset is the last case, so its missing break has no effect.
		case R.id.view_user_manager_reset:
			final UserManagerView container = this.owner;
			if(ChannelInfo.isConnected()){
				final ConfirmDialog dia = new ConfirmDialog(container.property);
				dia.setTitle(R.string.diao_title_string);
				// The message warns that the account's balance, minutes and account data will be
				// cleared and cannot be restored.
				dia.setMessage("注销后，您的话费，分钟数，账号信息将全部清空，不可复原，请谨慎操作。\n确定要注销吗？");
				dia.setCancelable(true);
				dia.setButtons(ButtonLayoutMode.OK_CANCEL, new ResetAccountListener(container));
				dia.show();
			}else{
				AppUtils.showSettingsDialog(container.property, null, 0);
			}
		}
	}
}
