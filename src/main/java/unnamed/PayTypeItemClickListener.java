package unnamed;

import android.view.View;

final class PayTypeItemClickListener implements View.OnClickListener {
	
	final PayTypeItemView item;
	
	PayTypeItemClickListener(PayTypeItemView item) {
		this.item = item;
	}
	
	/**
	 * The event code is the current stateIndex and the data is the clicked view.
	 */
	public final void onClick(View view) {
		if(this.item.listener != null)
			this.item.listener.onEvent(this.item.stateIndex, view);
	}
}
