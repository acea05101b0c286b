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
		// ACTION_UP and ACTION_CANCEL are handled here: they clear the letter, restore the idle
		// background, schedule the hide and report event -1. The detector only gets a cancel, so
		// its pending long press does not end the touch a second time.
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			scroll.currentLetter = '%';
			scroll.letterList.setBackgroundResource(R.drawable.widgetview_scoll_letter);
			scroll.letterList.scrolling = false;
			scroll.showLayout.removeCallbacks(scroll.hideRunnable);
			scroll.showLayout.postDelayed(scroll.hideRunnable, 2000L);
			if(scroll.listener != null)
				scroll.listener.onEvent(-1, null, null);
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			scroll.gestureDetector.onTouchEvent(cancel);
			cancel.recycle();
		} else
			flag = scroll.gestureDetector.onTouchEvent(event);
		// For other actions, whether the event counts as consumed is whatever the detector
		// returns.
		return flag;
	}
}
