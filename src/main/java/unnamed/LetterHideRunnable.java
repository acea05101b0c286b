/*
 * Hides the letter bar's bubble; callers post it with a 2000 ms delay after cancelling any earlier
 * post.
 */
package unnamed;

import android.view.View;

final class LetterHideRunnable implements Runnable {
	
	final LetterScrollBar view;
	
	LetterHideRunnable(LetterScrollBar letterScrollBar) {
		view = letterScrollBar;
	}
	
	public final void run() {
		view.showLayout.setVisibility(View.INVISIBLE);
	}
}
