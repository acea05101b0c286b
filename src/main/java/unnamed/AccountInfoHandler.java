/*
 * Runs on the thread that constructed it, which is the one creating AccountInfoView. It writes the
 * loader's results into that view's widgets and its shared item list. Message 1 may also put up a
 * tip in tipsView, whose tag later steers RechargeDialogCallback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tordano.packet.R;

import java.util.ArrayList;

/**
 * Applies the results posted by AccountInfoLoader: 1 loaded, 2 new item list (in obj), 3 failed
 * (the reason in obj), 4 balance ready.
 */
final class AccountInfoHandler extends Handler{
	final AccountInfoView owner;
	
	AccountInfoHandler(final AccountInfoView v){
		super();
		this.owner = v;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			//加载账户成功
			owner.loadingBar.setVisibility(View.GONE);
			owner.contentLayout.setVisibility(View.VISIBLE);
			//显示提示
			boolean showTips = false;
			// Tag 2 is the new-user tip, requested by the new_tip intent extra. Tag 1 is the
			// expired-balance tip.
			int tip = owner.showNewTip?2:1;
			if(owner.tipsView.getVisibility()== View.VISIBLE){
				// If the same tip is already visible, break leaves message 1 without touching it.
				// A different visible tip is hidden first.
				if(!Integer.valueOf(tip).equals(owner.tipsView.getTag())){
					//和当前提示的不一致
					owner.tipsView.setTipVisibility(View.GONE,false);
				}else{
					break;
				}
			}
			switch (tip) {
			case 1:
				// The expired tip is shown only when AppInfoPrefs.updateUsStatus(1) returns true.
				// Otherwise tag 1 shows nothing.
				if(AppInfoPrefs.updateUsStatus(1)){
					showTips = true;
					owner.tipsView.reset();
					owner.tipsView.setMessage(ResourceUtils.getCombinedString(R.string.accout_status_expired, R.string.accout_status_expired_money),null);
					owner.tipsView.setButton(true, 4);
				}
				break;
			case 2:
				showTips = true;
				owner.tipsView.reset();
				owner.tipsView.setMessage(ResourceUtils.getString(R.string.setting_user_query_accout_new_user_tip),null);
				owner.tipsView.setButton(true, 5);
				break;
			}
			if(showTips){
				owner.tipsView.mode=3;
				// RechargeDialogCallback reads this tag back to choose recharge (1) or the dialer
				// (2).
				owner.tipsView.setTag(tip);
				owner.tipsView.clickListener = new RechargeDialogCallback(owner);
				owner.tipsView.setTipVisibility(View.VISIBLE,true);
			}
			break;
		case 2:
			owner.items.clear();
			// Unchecked cast: obj must be an ArrayList of MoneyItem, as AccountInfoLoader posts
			// it.
			owner.items.addAll((ArrayList<MoneyItem>) msg.obj);
			owner.adapter.notifyDataSetChanged();
			break;
		case 3:
			//加载账户出错
			owner.loadingBar.showLoading(false);
			// The reason the server or the connection gave, when there is one.
			if(msg.obj instanceof String && !StringUtils.isEmpty((String)msg.obj))
				AppUtils.showToast(owner.getEntityActivity(), (String)msg.obj);
			break;
		case 4:
			//更新当前余额
			if(owner.accountInfo != null){
				// An empty exceedTime hides the timer row but keeps its space (INVISIBLE, not
				// GONE).
				if(StringUtils.isEmpty(owner.accountInfo.exceedTime)){
					owner.timerLayout.setVisibility(View.INVISIBLE);
				}else{
					owner.timerLayout.setVisibility(View.VISIBLE);
				}
				owner.moneyText.setText(ResourceUtils.getFormattedString(R.string.setting_user_query_accout_money_info,new Object[]{owner.accountInfo.money}));
				final String timer = TimeUtil.formatTime(owner.accountInfo.exceedTime);
				if(timer != null){
					owner.timerText.setText(timer);
				}
				// Status 2 shows the error text, and any other positive value shows the timeout
				// text. Zero or a negative value hides the status line.
				if(owner.accountInfo.status > 0){
					owner.moneyStatusText.setVisibility(View.VISIBLE);
					if(owner.accountInfo.status == 2){
						owner.moneyStatusText.setText(R.string.setting_user_query_accout_status_error);
					}else{
						owner.moneyStatusText.setText(R.string.setting_user_query_money_status_timerout);
					}
				}else{
					owner.moneyStatusText.setVisibility(View.GONE);
				}
			}
			break;
		}
	}
}
