/*
 * Background job that asks ServerApi.upmpOrder for an order on the current product and posts the
 * non-empty "sign" value as message 4, which PayHandler passes to UPPayAssistEx.startPay; every
 * failure posts message 6 with text instead. pendingSignKeyFlag is cleared after posting.
 */
package unnamed;

import android.os.Message;

import com.tordano.packet.R;

final class SignCallback implements ResultCallback {
	final PayTypeView owner;
	
	SignCallback(PayTypeView owner) {
		this.owner = owner;
	}
	
    @Override
    public final void onResult(ActivityResult result) {
        if (!result.onUiThread) {
            long goodsId = owner.goodsInfo.id;

            ActivityResult result2 = new ActivityResult(false);

            AuthResult payResult = ServerApi.upmpOrder(goodsId);
            // Failure text comes from the transport error, the server's own message, or a generic
            // network-response string when the reply lacks a sign.
            if (payResult.success) {
                if (payResult.isSuccess()) {
                    String sign = JsonUtil.getString(payResult.getData(), "sign", "");
                    if (StringUtils.isEmpty(sign)) {
                        String msg = ResourceUtils.getString(R.string.http_network_response);
                        result2.content = msg;
                    } else {
                        result2.content = sign;
                        result2.data = true;
                    }
                } else {
                    String msg = payResult.getMessage();
                    result2.content = msg;
                }
            } else {
                String msg = payResult.errorMessage;
                result2.content = msg;
            }

            // data becomes true only together with a non-empty sign in content, so the message 4
            // branch always carries an order string.
            if ((Boolean) result2.data) {
                Message msg = owner.payHandler.obtainMessage(4, result2.content);
                owner.payHandler.sendMessage(msg);
            } else {
                Message msg = owner.payHandler.obtainMessage(6, result2.content);
                owner.payHandler.sendMessage(msg);
            }

            owner.pendingSignKeyFlag = false;
        }
    }
}
