/*
 * Scrolls the container's scroll view to its bottom with fullScroll(FOCUS_DOWN), as a Runnable
 * that can be posted for later.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.layout.SelectInputContainer;

public final class SelectInputScrollRunnable implements Runnable {
	
	final SelectInputContainer container;
	
	public SelectInputScrollRunnable(SelectInputContainer container) {
		this.container = container;
	}
	
	public final void run() {
		this.container.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
