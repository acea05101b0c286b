/*
 * Watches the list's scroll state and switches the dial panel to state 3 when a finger drag starts
 * while the main panel is shown.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.evsafen.voip.appUi.activity.MainDial;

/**
 * Scrolling the call log or the match list by touch hides the keypad (panel state 3), so the
 * list gets the room; the tip button brings the keypad back.
 */
public final class DialScrollListener implements AbsListView.OnScrollListener {
	final MainDial dial;

	public DialScrollListener(MainDial dial) {
		this.dial = dial;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the start of a finger drag counts. Flings, idle states and drags while the panel is
		// already hidden change nothing.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL && dial.mainPanel.getVisibility() == View.VISIBLE) {
			dial.switchPanel(3);
		}
	}

	/**
	 * Scroll positions are not needed, so this stays empty.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
