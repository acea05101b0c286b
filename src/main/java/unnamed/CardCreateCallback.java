/*
 * Background step for card types 4 to 6: submits the current product id with the card type, number
 * and password to ServerApi.yeePayOrder and posts the outcome as message 5 to payHandler.
 */
package unnamed;

import android.os.Message;

final class CardCreateCallback implements ResultCallback {
	final PayTypeView owner;
	
	CardCreateCallback(PayTypeView owner) {
		this.owner = owner;
	}
	
    @Override
    public final void onResult(ActivityResult result) {
        if (!result.onUiThread) {
            PayAccount creditCard = (PayAccount) result.data;

            long goodsId = owner.goodsInfo.id;

            int type = creditCard.type;
            String cardNo = creditCard.getCardNumber();
            String cardPass = creditCard.getCardPassword();

            ActivityResult uiResult = new ActivityResult(false);

            AuthResult payResult = ServerApi.yeePayOrder(goodsId, type, cardNo, cardPass);
            if (payResult.success) {
                String tip = payResult.getMessage();
                uiResult.content = tip;

                if (payResult.isSuccess()) {
                    uiResult.data = true;
                }
            } else {
                String errMsg = payResult.errorMessage;
                uiResult.content = errMsg;
            }
            Message msg = owner.payHandler.obtainMessage(5, uiResult);
            owner.payHandler.sendMessage(msg);
            // Cleared only after the message is queued, so PayStepListener refuses any other card
            // action (types 4 to 7) until this one has reported.
            owner.pendingCardFlag = false;
        }
    }
}
