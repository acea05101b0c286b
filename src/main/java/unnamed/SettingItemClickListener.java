/*
 * Passes a row's click to its EventCallback. listener and stateIndex are read at click time, so
 * later changes to either take effect.
 */
package unnamed;

import android.view.View;

final class SettingItemClickListener implements View.OnClickListener {
	
	final SettingItemView item;
	
	SettingItemClickListener(SettingItemView item) {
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
