/*
 * Removes an item from the SelectInputContainer when tapped; the tapped view's tag must hold the
 * item view to remove.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.layout.SelectInputContainer;

public final class SelectInputTagClickListener implements View.OnClickListener {
	
	final SelectInputContainer container;
	
	public SelectInputTagClickListener(SelectInputContainer container) {
		this.container = container;
	}
	
	public final void onClick(View view) {
		View tag = (View)view.getTag();
		this.container.removeItem(tag);
	}
}
