/*
 * Requests a fresh layout of the container's scroll view when run, as a Runnable that can be
 * posted to a view's queue.
 */
package unnamed;

import com.evsafen.voip.widget.layout.SelectInputContainer;

public final class SelectInputLayoutRunnable implements Runnable {
	
	final SelectInputContainer container;
	
	public SelectInputLayoutRunnable(SelectInputContainer container) {
		this.container = container;
	}
	
	public final void run() {
		this.container.scrollView.requestLayout();
	}
}
