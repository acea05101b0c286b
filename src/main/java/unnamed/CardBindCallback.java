/*
 * Background step for card type 7: takes the PayAccount that PayStepListener supplied as task
 * data, submits its number and password with ServerApi.cardPay, and posts message 8 to payHandler.
 */
package unnamed;

import android.os.Message;

final class CardBindCallback implements ResultCallback {
	final PayTypeView owner;
	
	CardBindCallback(PayTypeView owner) {
		this.owner = owner;
	}
	
    @Override
    public final void onResult(ActivityResult result) {
        if (!result.onUiThread) {
            PayAccount creditCard = (PayAccount) result.data;

            String cardNo = creditCard.getCardNumber();
            String cardPass = creditCard.getCardPassword();

            // data becomes true only when the call went through and the server reported success;
            // content holds the server message or the transport error text.
            ActivityResult uiResult = new ActivityResult(false);
            AuthResult payResult = ServerApi.cardPay(cardNo, cardPass);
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
            Message msg = owner.payHandler.obtainMessage(8, uiResult);
            owner.payHandler.sendMessage(msg);
            owner.pendingCardFlag = false;
        }
    }
}
