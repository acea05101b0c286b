/*
 * Keeps the bubble open while its letter text or a name view is pressed, and reports which one was
 * pressed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tordano.packet.R;

final class LetterTouchListener implements View.OnTouchListener {
	
	final LetterScrollBar scroll;
	
	LetterTouchListener(LetterScrollBar scroll) {
		this.scroll = scroll;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		// A press cancels the pending hide and sends the text with selectedIndex, event 3 for the
		// bubble letter and 1 for a name view; release or cancel schedules the hide again.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.scroll.showLayout.removeCallbacks(this.scroll.hideRunnable);
			if (this.scroll.listener != null)
				if (view.getId() == R.id.widgetview_scoll_lettertext)
					this.scroll.listener.onEvent(3, ((TextView) view).getText().toString(), this.scroll.selectedIndex);
				else
					this.scroll.listener.onEvent(1, ((TextView) view).getText().toString(), this.scroll.selectedIndex);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
			this.scroll.showLayout.postDelayed(this.scroll.hideRunnable, 2000L);
		return false;
	}
}
