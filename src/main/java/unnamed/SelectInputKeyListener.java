/*
 * Lets backspace on an empty input remove an item from a SelectInputContainer.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evsafen.voip.widget.layout.SelectInputContainer;

public final class SelectInputKeyListener implements View.OnKeyListener {
	
	final SelectInputContainer container;
	
	public SelectInputKeyListener(SelectInputContainer container) {
		this.container = container;
	}
	
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Needs a delete key-down, an empty input and at least one item; the child before the last
		// one, at count − 2, is removed, and returning false lets the key pass on.
		if(KeyEvent.KEYCODE_DEL == keyCode &&
				event.getAction() == KeyEvent.ACTION_DOWN
				&& this.container.items.size() > 0
				&& this.container.input.getEditableText().length() <= 0) {
			View itemView = container.getChildAt(
				container.getChildCount() - 2);
			if (itemView != null)
				this.container.removeItem(itemView);
		}
		return false;
	}
}
