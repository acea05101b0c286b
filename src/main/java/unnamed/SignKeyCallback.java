/*
 * Background job that fetches an Alipay order for the current product through
 * ServerApi.alipayOrder, decoding its "sign" and "key" fields with HashUtil.decode. When both are
 * non-empty, the key is stored in owner.signKeyText and the sign is posted as message 3, which
 * PayHandler runs through AlipayRunnable; otherwise message 6 carries error text.
 * pendingCreateFlag is cleared after posting.
 */
package unnamed;

import android.os.Message;

import com.tordano.packet.R;

final class SignKeyCallback implements ResultCallback {
	final PayTypeView owner;
	
	SignKeyCallback(PayTypeView owner) {
		this.owner = owner;
	}
	
	@Override
    public final void onResult(ActivityResult result) {
        if (!result.onUiThread) {
            long goodsId = owner.goodsInfo.id;

            ActivityResult result2 = new ActivityResult(false);

            AuthResult payResult = ServerApi.alipayOrder(goodsId);
            if (payResult.success) {
                if (payResult.isSuccess()) {
                    String sign = HashUtil.decode(JsonUtil.getString(payResult.getData(), "sign", ""));
                    if (StringUtils.isEmpty(sign)) {
                        String msg = ResourceUtils.getString(R.string.http_network_response);
                        result2.content = msg;
                    } else {
                        result2.content = sign;

                        String publicKey = HashUtil.decode(JsonUtil.getString(payResult.getData(), "key", ""));
                        if (StringUtils.isEmpty(publicKey)) {
                            // A sign without a key still fails: content is overwritten with the
                            // generic text and data stays false.
                            String msg = ResourceUtils.getString(R.string.http_network_response);
                            result2.content = msg;
                        } else {
                            result2.extra = publicKey;
                            result2.data = true;
                        }
                    }
                } else {
                    String msg = payResult.getMessage();
                    result2.content = msg;
                }
            } else {
                String msg = payResult.errorMessage;
                result2.content = msg;
            }

            if ((Boolean) result2.data) {
                // signKeyText is written before the message is sent, so it is already set when
                // message 3 is handled.
                owner.signKeyText = (String) result2.extra;
                Message msg = owner.payHandler.obtainMessage(3, result2.content);
                owner.payHandler.sendMessage(msg);
            } else {
                Message msg = owner.payHandler.obtainMessage(6, result2.content);
                owner.payHandler.sendMessage(msg);
            }

            owner.pendingCreateFlag = false;
        }
    }
}
