/*
 * Reports a tapped payment type as event 1 with the list item at the view's position, which the
 * view's tag must hold as an Integer.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.layout.PayTypeSelectList;

public final class PayTypeClickListener implements View.OnClickListener {
	
	final PayTypeSelectList list;
	
	public PayTypeClickListener(PayTypeSelectList list) {
		this.list = list;
	}
	
	public final void onClick(View view) {
		if (list.listener != null) {
			int tag = ((Integer) view.getTag()).intValue();
			list.listener.onEvent(1, list.getItem(tag));
		}
	}
}
