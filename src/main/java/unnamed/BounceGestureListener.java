/*
 * Feeds the list's touch start and last Y from the gesture detector, and sets touchState when a
 * downward pull from the top is long enough.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evsafen.voip.widget.layout.BounceListView;

/**
 * Watches a BounceListView for a pull down at its top. Scroll events are consumed only while the
 * list is at its top and pulled down by PULL_DP or more; the first of them in a gesture sets
 * touchState 1, so the list reports the pull (event 0) once per gesture.
 */
public final class BounceGestureListener extends GestureDetector.SimpleOnGestureListener {
	/** How far the finger must pull down, in dp, before the list reports a pull. */
	static final int PULL_DP = 60;
	final BounceListView list;

	public BounceGestureListener(BounceListView list) {
		this.list = list;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// On down, the event's Y is stored as the start, and the value setTouchStartY returns is
		// stored as the last Y.
		BounceListView.setTouchLastY(list, BounceListView.setTouchStartY(list, (int) e.getY()));
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The list is at the top when row 0 is visible and its top edge is not above the top
		// padding; an empty list also counts as at the top.
		boolean atTop = list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
		int y = BounceListView.setTouchLastY(list, (int) e2.getY());
		// The pull is measured from the down position, so if PULL_DP converts to 120 px, a gesture
		// that began at y 100 needs y 220 or more.
		if (!atTop || y - BounceListView.getTouchStartY(list) < DisplayUtil.dpToPx(PULL_DP)) {
			return false;
		}
		// Returns true for every long-enough pull, but sets touchState only when the list has no
		// active touch.
		if (!BounceListView.isTouchActive(list)) {
			list.touchState = 1;
		}
		return true;
	}
}
