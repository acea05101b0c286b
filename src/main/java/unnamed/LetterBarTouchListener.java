package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tordano.packet.R;

final class LetterBarTouchListener implements View.OnTouchListener {
	
	final LetterScrollBar scroll;
	
	LetterBarTouchListener(LetterScrollBar scroll) {
		this.scroll = scroll;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		boolean flag = true;
		// ACTION_UP is handled here and never passed to the detector. It clears the letter,
		// restores the idle background, schedules the hide and reports event -1.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			scroll.currentLetter = '%';
			scroll.letterList.setBackgroundResource(R.drawable.widgetview_scoll_letter);
			scroll.letterList.scrolling = false;
			scroll.showLayout.removeCallbacks(scroll.hideRunnable);
			scroll.showLayout.postDelayed(scroll.hideRunnable, 2000L);
			if(scroll.listener != null)
				scroll.listener.onEvent(-1, null, null);
		} else
			flag = scroll.gestureDetector.onTouchEvent(event);
		// For other actions, whether the event counts as consumed is whatever the detector
		// returns.
		return flag;
	}
}
