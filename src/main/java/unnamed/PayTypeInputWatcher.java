/*
 * Links a payment input field to the list item at the field's position. Typed text is stored as
 * the item's number, or as its password for a password field, and the tip label is refreshed
 * through PayTypeSelectList.setTypeLabel.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsafen.voip.widget.layout.PayTypeSelectList;

public final class PayTypeInputWatcher extends InputField {
	
	final PayTypeSelectList list;
	
	public PayTypeInputWatcher(PayTypeSelectList list,
		EditText editText, View view) {
		super(editText, view);
		this.list = list;
	}
	
	@Override
	public final void updateLabel(InputField input) {
		PayTypeSelectList.setTypeLabel(input.tipView,
			list.getItem(input.position), isPassword);
	}
	
	@Override
	public final void onTextChanged(InputField input, String value) {
		if(isPassword == false)
			list.getItem(input.position).number = value;
		else
			list.getItem(input.position).password = value;
	}
}
