/*
 * Runs off the UI thread to find the bound phone number for UserManagerView. It first posts the
 * locally stored phone binding if its state is 1. It then fetches the bindings from the server,
 * saves each one, and prunes local records that were not returned. Finally it posts the first
 * phone entry with state 1 as message 2. Failures post nothing further, so the local value stays
 * shown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class BindAccountCallback implements ResultCallback{
	final UserManagerView owner;
	
	BindAccountCallback(final UserManagerView container){
		super();
		this.owner = container;
	}

	@Override
	public final void onResult(final ActivityResult result) {
		if(result.onUiThread){
			return;
		}
		//直接读本地绑定号码
		final BindInfo info = BindInfoStore.findById(-1);
		if(info != null && info.state == 1){
			this.owner.handler.sendMessage(this.owner.handler.obtainMessage(2,info));
		}
		//同步服务端的号码
		BindInfo cur;
		ActivityResult r = new ActivityResult(Boolean.valueOf(false));
		final AuthResult auth = ServerApi.getBindInfo();
		if(auth.success){
			if(auth.isSuccess()){
				final JSONArray array = JsonUtil.getArray(auth.getData(), "bind");
				ArrayList<BindInfo> lists;
				if(array != null && array.length() > 0){
					final StringBuilder result_ids = new StringBuilder();
					final int length = array.length();
					lists = new ArrayList<BindInfo>(length);
					for (int i = 0; i < length; i++) {
						final JSONObject json = JsonUtil.getObjectAt(array, i);
						if(json != null){
							cur = new BindInfo();
							cur.userId = SessionState.userId;
							cur.content = JsonUtil.getString(json, "content", "");
							cur.state = JsonUtil.getInt(json, "state", 0);
							cur.type = JsonUtil.getString(json, "type", null);
							// Phone bindings are always stored under id -1, which is the id the
							// local lookup above uses. A phone entry with empty or "0" content is
							// skipped and not saved.
							if("phone".equals(cur.type)){
								cur.id = -1;
								if(StringUtils.isEmpty(cur.content) || "0".equals(cur.content)){
									continue;
								}
							}else{
								cur.id = JsonUtil.getLong(json, "id");
							}
							// Only records that save successfully are listed and kept from
							// pruning.
							if(BindInfoStore.save(cur)){
								if(result_ids.length() > 0){
									result_ids.append(",");
								}
								result_ids.append(cur.id);
								lists.add(cur);
							}
						}
					}
					// result_ids is a comma-separated id list such as "-1,12". If nothing saved,
					// nothing is pruned.
					if(result_ids.length() > 0){
						BindInfoStore.retainIds(result_ids.toString());
					}
				}else{
					// An empty or missing bind array clears all local bindings.
					BindInfoStore.clear();
					lists = new ArrayList<BindInfo>(0);
				}
				r.data = lists;
				r.success = true;
			}else{
				r.data = auth.getMessage();
			}
		}else{
			r.data = auth.errorMessage;
		}
		if(r.success){
			final ArrayList<BindInfo> lists = (ArrayList<BindInfo>)r.data;
			if(lists != null && lists.size() > 0){
				for (Iterator<BindInfo> iterator = lists.iterator(); iterator
						.hasNext();) {
					cur = iterator.next();
					if("phone".equals(cur.type) && cur.state == 1){
						this.owner.handler.sendMessage(this.owner.handler.obtainMessage(2,cur));
						// Only the first phone binding with state 1 is posted.
						return;
					}
				}
			}
		}
	}
}
