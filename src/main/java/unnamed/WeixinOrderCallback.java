/*
 * Background job that requests a WeChat order for the current product and turns the reply's
 * "result" JSON string into a WeixinPayOrder. The five fields mch_id, nonce_str, prepay_id, sign
 * and timestamp are read in that order and each must be non-empty; the first empty one stops
 * parsing with a generic network-response text. A complete order is posted as message 9 for
 * PayHandler to send to WeChat, any failure as message 6, and pendingSignFlag is cleared
 * afterwards.
 */
package unnamed;

import android.os.Message;

import com.tordano.packet.R;

import org.json.JSONObject;

final class WeixinOrderCallback implements ResultCallback {
	final PayTypeView owner;
	
	WeixinOrderCallback(PayTypeView owner) {
		this.owner = owner;
	}
	
    @Override
    public final void onResult(ActivityResult result) {
        if (!result.onUiThread) {
            long goodsId = owner.goodsInfo.id;

            ActivityResult result2 = new ActivityResult(false);

            AuthResult payResult = ServerApi.weixinPayOrder(goodsId);
            if (payResult.success) {
                if (payResult.isSuccess()) {
                	// When parseObject returns null, the reply is treated as a network-response
                	// failure.
                	JSONObject jsonObject = JsonUtil.parseObject(JsonUtil.getString(payResult.getData(), "result", null));
                	if (jsonObject != null) {
            	        WeixinPayOrder item = new WeixinPayOrder();

            			// mch_id becomes partnerId, which PayHandler copies into the PayReq.
            			String mchId = JsonUtil.getString(jsonObject, "mch_id", "");
            			if (StringUtils.isEmpty(mchId)) {
            	             String msg = ResourceUtils.getString(R.string.http_network_response);
            	             result2.content = msg;
            			} else {
            				item.partnerId = mchId;

            		        String nonceStr = JsonUtil.getString(jsonObject, "nonce_str", "");
            		        if (StringUtils.isEmpty(nonceStr)) {
            		             String msg = ResourceUtils.getString(R.string.http_network_response);
            		             result2.content = msg;
            		        } else {
            		        	item.nonceStr = nonceStr;
            		        	
                				String prepayId = JsonUtil.getString(jsonObject, "prepay_id", "");
                				if (StringUtils.isEmpty(prepayId)) {
                		             String msg = ResourceUtils.getString(R.string.http_network_response);
                		             result2.content = msg;
                				} else {
                					item.prepayId = prepayId;
                					
            						String sign = JsonUtil.getString(jsonObject, "sign", "");
            						if (StringUtils.isEmpty(sign)) {
                		            	 String msg = ResourceUtils.getString(R.string.http_network_response);
                		            	 result2.content = msg;
            						} else {
            							item.sign = sign;
            							
            							String timestamp = JsonUtil.getString(jsonObject, "timestamp", "");
            							if (StringUtils.isEmpty(timestamp)) {
            			                     String msg = ResourceUtils.getString(R.string.http_network_response);
            			                     result2.content = msg;
            							} else {
            								item.timeStamp = timestamp;
            								
            								// content holds the order object only here, where data
            								// also becomes true; every other path leaves a String
            								// in content, so the cast to WeixinPayOrder below
            								// happens only on this path.
            								result2.content = item;
                                            result2.data = true;
            							}
            						}
                				}
            		        }
            			}
                	} else {
                        String msg = ResourceUtils.getString(R.string.http_network_response);
                        result2.content = msg;
                	}
                } else {
                    String msg = payResult.getMessage();
                    String errCode = payResult.getCode();
                    // The server's code is appended directly to its message, so message "Failed"
                    // with code "101" becomes "Failed101".
                    msg += errCode;
                    result2.content = msg;
                }
            } else {
                String msg = payResult.errorMessage;
                // Transport failures carry the error text unchanged.
                result2.content = msg;
            }

            if ((Boolean) result2.data) {
                WeixinPayOrder orderInfo = (WeixinPayOrder) result2.content;
                Message msg = owner.payHandler.obtainMessage(9, orderInfo);
                owner.payHandler.sendMessage(msg);
            } else {
                Message msg = owner.payHandler.obtainMessage(6, result2.content);
                owner.payHandler.sendMessage(msg);
            }

            // Cleared only after the message is queued, so a new WeChat request can start while
            // the previous order is still being sent to WeChat.
            owner.pendingSignFlag = false;
        }
    }
}
