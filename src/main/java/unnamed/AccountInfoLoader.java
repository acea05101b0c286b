/*
 * Fetches the user's wallet from the server off the UI thread and builds a MoneyInfo with one
 * MoneyItem per wallet section. It reports to AccountInfoView through that view's handler. A call
 * with result.onUiThread set does nothing, so the work runs only in the background phase of the
 * Presenter that loadAccountInfo starts. On success it posts 1, then 2 when there are items, then
 * 4, and sets loadingFlag to false. Every other path, including an exception, sets loadingFlag to
 * false and posts 3 with r.data as the reason.
 */
package unnamed;

import com.tordano.packet.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountInfoLoader implements ResultCallback{
	final AccountInfoView owner;
	
	AccountInfoLoader(final AccountInfoView container) {
		super();
		this.owner = container;
	}

	@Override
	public final void onResult(final ActivityResult result) {
		if(result.onUiThread){
			return;
		}
		// r.data holds the info on success and the reason of a failure.
		final ActivityResult r = new ActivityResult(Boolean.valueOf(false));
		try{
			final AuthResult auth = ServerApi.getUserInfo();
			// The checks are nested. A false auth.success takes errorMessage as the reason, and a
			// false isSuccess() takes getMessage(). A missing userwallet or basic object takes the
			// explain_error string.
			if(auth.success){
				if(auth.isSuccess()){
					final JSONObject obj = JsonUtil.getJsonObject(auth.getData(), "userwallet");
					if(obj != null){
						final JSONObject basic = JsonUtil.getJsonObject(obj, "basic");
						if(basic != null){
							final MoneyInfo info = new MoneyInfo();
							info.items = new ArrayList<MoneyItem>();
							info.money = JsonUtil.getString(basic, "basicmoney", "0");
							info.exceedTime = JsonUtil.getString(basic, "basicexceedtime", "");
							info.status = JsonUtil.getInt(basic, "forbidden", 0);
							// The server's tips value is stored under the same index 1 that
							// AccountInfoHandler later passes to updateUsStatus.
							AppInfoPrefs.setUsStatusNumber(1, JsonUtil.getInt(basic, "tips", 0));
							ProfileStore.saveAccountInfo(info.money, info.exceedTime, info.status);
							JSONObject jo =JsonUtil.getJsonObject(obj, "send");
							// Only one of send and gift becomes an item. A send object wins (kind
							// 4), and gift is read only when send is missing (kind 1).
							if(jo != null){
								//赠送余额
								MoneyItem item = new MoneyItem();
								item.kind = 4;
								item.remind = true;
								item.label = ResourceUtils.getString(R.string.setting_user_query_accout_lab_base_tag);
								item.exceedTime = JsonUtil.getString(jo, "sendexceedtime", "0");
								item.amount = JsonUtil.getString(jo, "sendmoney", "0");
								// giftexceedtime, when present, overrides sendexceedtime. The
								// sendexceedtime value, defaulting to "0", is only the fallback.
								item.exceedTime = JsonUtil.getString(jo, "giftexceedtime", item.exceedTime);
								item.status = JsonUtil.getInt(jo, "forbidden", 0);
								info.items.add(item);
							}else{
								jo =JsonUtil.getJsonObject(obj, "gift");
								if(jo != null){
									MoneyItem item = new MoneyItem();
									item.kind = 1;
									item.remind = false;
									item.label = ResourceUtils.getString(R.string.setting_user_query_accout_lab_base_tag);
									item.amount = JsonUtil.getString(jo, "giftmoney", "0");
									item.status = JsonUtil.getInt(jo, "forbidden", 0);
									info.items.add(item);
								}
							}
							final JSONObject display =JsonUtil.getJsonObject(obj, "display");
							if(display != null){
								//显号剩余
								MoneyItem item = new MoneyItem();
								item.kind = 2;
								item.remind = true;
								item.label = ResourceUtils.getString(R.string.setting_user_query_accout_lab_display_tag);
								// For display and vip, amount holds the expiry field, and
								// forbidden values other than 0 or 1 are set to 0.
								item.amount = JsonUtil.getString(display, "displayexceedtime", "0");
								item.status = JsonUtil.getInt(display, "forbidden", 0);
								if(item.status!= 0 && item.status != 1){
									item.status = 0;
								}
								info.items.add(item);
							}
							final JSONObject vip =JsonUtil.getJsonObject(obj, "vip");
							if(vip != null){
								//VIP剩余
								MoneyItem item = new MoneyItem();
								item.kind = 3;
								item.remind = true;
								item.label = ResourceUtils.getString(R.string.setting_user_query_accout_lab_vip_tag);
								item.amount = JsonUtil.getString(vip, "vipexceedtime", "0");
								item.status = JsonUtil.getInt(vip, "forbidden", 0);
								if(item.status!= 0 && item.status != 1){
									item.status = 0;
								}
								info.items.add(item);
							}
							// userwalletlist is read from the top-level data, not from userwallet.
							// Each non-null entry becomes a kind 0 item, and null entries are
							// skipped.
							final JSONArray array = JsonUtil.getArray(auth.getData(), "userwalletlist");
							MoneyItem item;
							if(array != null && array.length() > 0){
								final int length = array.length();
								for (int i = 0; i < length; i++) {
									jo = JsonUtil.getObjectAt(array, i);
									if(jo != null){
										item = new MoneyItem();
										item.kind = 0;
										// remind is true only when the entry's remind value is
										// exactly 1.
										item.remind = (1 == JsonUtil.getInt(jo, "remind", 0));
										item.label = JsonUtil.getString(jo, "marke", "");
										item.status = JsonUtil.getInt(jo, "forbidden", 0);
										// calltime defaults to null, so amount can be null for
										// kind 0 items.
										item.amount = JsonUtil.getString(jo, "calltime",null);
										item.exceedTime = JsonUtil.getString(jo, "exceedtime", "");
										final JSONObject product = JsonUtil.getJsonObject(jo, "product");
										if(product != null){
											// AccountItemClickCallback serialises this product for
											// the pay type screen. Without it, a click on the item
											// does nothing.
											item.product = ProductDataParser.parseProduct(product);
										}
										info.items.add(item);
									}
								}
							}
							r.success = true;
							r.data = info;
						}else{
							r.data = ResourceUtils.getString(R.string.setting_user_query_accout_explain_error);
						}
					}else{
						r.data = ResourceUtils.getString(R.string.setting_user_query_accout_explain_error);
					}
				}else{
					r.data = auth.getMessage();
				}
			}else{
				r.data = auth.errorMessage;
			}
			// The success branch leaves through its own return after clearing loadingFlag. Only
			// failures reach the code after the try.
			if(r.success){
				//成功
				this.owner.handler.sendEmptyMessage(1);
				// accountInfo is set after message 1 is posted but before message 4, which reads
				// it.
				this.owner.accountInfo = (MoneyInfo)r.data;
				if(this.owner.accountInfo != null){
					//显示列表
					if(this.owner.accountInfo.items != null && this.owner.accountInfo.items.size() > 0){
						// items is the adapter's backing list, so message 2 refills it on the UI
						// thread with a copy of the new items and tells the adapter. An empty
						// result leaves the previous items shown.
						//通知视图显示
						this.owner.handler.obtainMessage(2, new ArrayList<MoneyItem>(this.owner.accountInfo.items)).sendToTarget();
						// Message 2 carries its own copy, so the list held on accountInfo is
						// dropped.
						this.owner.accountInfo.items.clear();
						this.owner.accountInfo.items = null;
					}
					this.owner.handler.sendEmptyMessage(4);
					//加载成功
					this.owner.loadingFlag = false;
					return;
				}
			}
		}catch(Exception e){
			ErrorLogger.logError(e);
		}
		// Every failure ends here. An exception leaves r.data as it was, possibly null, and then
		// message 3 shows no toast.
		this.owner.loadingFlag = false;
		//加载失败，带上原因
		this.owner.handler.obtainMessage(3, r.data).sendToTarget();
	}
}
