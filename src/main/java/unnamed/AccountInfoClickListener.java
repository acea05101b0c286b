/*
 * Handles clicks on the account info screen. Back closes the activity, and the title go button
 * opens the VReadData view. Either money control sends the user to the ad wall or to recharge,
 * then closes the activity.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;

final class AccountInfoClickListener implements android.view.View.OnClickListener{
	final AccountInfoView owner;
	
	AccountInfoClickListener(final AccountInfoView container) {
		super();
		this.owner = container;
	}

	@Override
	public final void onClick(final View v) {
		switch(v.getId()){
		case R.id.view_title_back_button:
			this.owner.getEntityActivity().finish();
			break;
		case R.id.view_title_go_button:
			ActivityRouter.start(ViewType.VReadData, this.owner.getEntityActivity(), CallIntents.createNoFinceIntent(4));
			break;     		
		case R.id.setting_user_query_accout_go_money1:
		case R.id.setting_user_query_accout_go_money2:
			// The ad wall is chosen only when login info was loaded and its m_showMoney flag is
			// false. A null adInfo falls through to recharge.
			if(this.owner.adInfo != null && !this.owner.adInfo.m_showMoney){
				ActionRouter.dispatchAction(this.owner.getEntityActivity(), ActionType.ui_adwall, null, null);
			}else{
				//跳转充值
				ActionRouter.dispatchAction(this.owner.getEntityActivity(), ActionType.ui_recharge, null, null);
			}
			this.owner.getEntityActivity().finish();
			break;
		}
	}
}
