/*
 * Handles a payment item's submit and clear buttons. Submit reports the item at the tag position
 * as event 1 only when card number and password have their expected lengths, and each clear button
 * empties its input.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.tordano.packet.R;
import com.evsafen.voip.widget.layout.PayTypeSelectList;

public final class PayTypeSubmitListener implements View.OnClickListener {
	
	final PayTypeSelectList list;
	final EditText numberInput;
	final EditText pwdInput;
	
	public PayTypeSubmitListener(PayTypeSelectList list,
		EditText numberInput, EditText pwdInput) {
		this.list = list;
		this.numberInput = numberInput;
		this.pwdInput = pwdInput;
	}
	
	public final void onClick(View view) {
		PayAccount payAccount;
		switch(view.getId()) {
		case R.id.widgetview_paymodel_item_submit:
			int position = ((Integer) view.getTag()).intValue();
			payAccount = list.getItem(position);
			
			if (payAccount != null) {
				// Checks stop at the first failure: if 16 number characters are expected and 15
				// were typed, only the number input shakes and the password is not checked.
				if(payAccount.getCardNumber().length() != payAccount.getNumberLength(false))
					list.shakeInput(numberInput);
				else if (payAccount.getCardPassword().length() != payAccount.getPasswordLength(false))
					list.shakeInput(pwdInput);
				else {
					if (list.listener != null)
						list.listener.onEvent(1, payAccount);
				}
			}
			return;
			
		case R.id.widgetview_paymodel_item_num_input_chooseimg:
			numberInput.setText("");
			break;
		case R.id.widgetview_paymodel_item_pwd_input_chooseimg:
			pwdInput.setText("");
			break;
		}
	}
}
