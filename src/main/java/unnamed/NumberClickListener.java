/*
 * Routes clicks on a number row's halves to its EventCallback: the left layout sends event 0 and
 * the right layout event 1, both with the row's number; other ids are ignored.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;

final class NumberClickListener implements View.OnClickListener {
	
	final NumberItemView item;
	
	NumberClickListener(NumberItemView item) {
		this.item = item;
	}
	
	public final void onClick(View view) {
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
	}
}
