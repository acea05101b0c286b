/*
 * Reports a long press on a number row's left or right half exactly as a click does, event 0 or 1
 * with the row's number.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;

final class NumberLongClickListener implements View.OnLongClickListener {
	
	final NumberItemView item;
	
	NumberLongClickListener(NumberItemView item) {
		this.item = item;
	}
	
	public final boolean onLongClick(View view) {
		switch(view.getId()) {
		default:
			break;
			
		case R.id.widgetview_list_number_child_leftlayout:
			if(this.item.listener != null)
				this.item.listener.onEvent(0, this.item.number);
			break;
			
		case R.id.widgetview_list_number_child_rightlayout:
			if(this.item.listener != null)
				this.item.listener.onEvent(1, this.item.number);
			break;
		}
		// Returning true consumes the long press, so no click follows.
		return true;
	}
}
