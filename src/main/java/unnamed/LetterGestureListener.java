/*
 * Turns gestures on the letter bar into letter choices: a press or drag maps the touch's y
 * position to a bar slot, updates the bubble and highlighted letter, and reports the choice to the
 * bar's EventListener. Fling, long press and both tap callbacks end the interaction alike. Each
 * resets the letter to '%', restores the idle background, hides the bubble after 2000 ms and sends
 * event -1.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tordano.packet.R;

final class LetterGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final LetterScrollBar scroll;
	
	LetterGestureListener(LetterScrollBar scroll) {
		this.scroll = scroll;
	}
	
	public final boolean onDown(MotionEvent event) {
		this.scroll.letterList.setBackgroundResource(R.drawable.widgetview_scoll_letter_sel);
		this.scroll.letterList.scrolling = true;
		this.scrollToLetter((int)event.getY());
		return super.onDown(event);
	}
	
	private void scrollToLetter(int y) {
		if(this.scroll.listener != null) {
			// Slot is (y − itemHeight) / itemHeight, dividing by 1 while itemHeight is 0. With
			// itemHeight 20, y = 70 gives 2, and because division truncates toward zero, y from 1
			// to 39 all give 0.
			int index = (y - this.scroll.itemHeight) / (
				this.scroll.itemHeight == 0 ? 1
				: this.scroll.itemHeight);
			if(index < 0 || index >= this.scroll.letterCount)
				return;
			
			// With hasStarItem, slot 0 is the star: it sends event 2, is marked in the list, and
			// hides the bubble rather than showing it.
			if(index == 0 && this.scroll.hasStarItem) {
				if(this.scroll.listener != null)
					this.scroll.listener.onEvent(2, '*', null);
				this.scroll.updateListLetter('*');
				this.scroll.showLayout.setVisibility(View.INVISIBLE);
			} else {
				char letter = '#';
				// The last slot is '#'. Other slots add 65 ('A'), or 64 when the star takes slot
				// 0, so slot 2 gives 'C' without the star and 'B' with it.
				if(index != this.scroll.letterCount - 1) {
					if(this.scroll.hasStarItem)
						index += 64;
					else
						index += 65;
					// Returning when the slot's letter is already current means a drag within one
					// letter reports it once.
					if(index == this.scroll.currentLetter)
						return;
					letter = (char) index;
				}
				
				if(this.scroll.currentLetter != letter) {
					this.scroll.currentLetter = letter;
					this.scroll.bubbleText.setText(String.valueOf(letter));
					if(this.scroll.showLayout.getVisibility() == View.INVISIBLE)
						this.scroll.showLayout.setVisibility(View.VISIBLE);
					if(this.scroll.listener != null)
						this.scroll.listener.onEvent(0, String.valueOf(letter), null);
					this.scroll.updateListLetter(letter);
				}
			}
		}
	}
	
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		this.scroll.currentLetter = '%';
		this.scroll.letterList.setBackgroundResource(R.drawable.widgetview_scoll_letter);
		this.scroll.letterList.scrolling = false;
		this.scroll.showLayout.removeCallbacks(this.scroll.hideRunnable);
		this.scroll.showLayout.postDelayed(this.scroll.hideRunnable, 2000L);
		if(this.scroll.listener != null)
			this.scroll.listener.onEvent(-1, null, null);
		return false;
	}
	
	public final void onLongPress(MotionEvent event) {
		this.scroll.currentLetter = '%';
		this.scroll.letterList.setBackgroundResource(R.drawable.widgetview_scoll_letter);
		this.scroll.letterList.scrolling = false;
		this.scroll.showLayout.removeCallbacks(this.scroll.hideRunnable);
		this.scroll.showLayout.postDelayed(this.scroll.hideRunnable, 2000L);
		if(this.scroll.listener != null)
			this.scroll.listener.onEvent(-1, null, null);
		super.onLongPress(event);
	}
	
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Moves above the bar, or at or below usableHeight, which onLayout keeps, are ignored.
		if(e2.getY() < 0.0F || e2.getY() >= scroll.usableHeight) {
			return false;
		} else
			scrollToLetter((int) e2.getY());
		return false;
	}
	
	public final void onShowPress(MotionEvent event) {
		super.onShowPress(event);
	}
	
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		this.scroll.currentLetter = '%';
		this.scroll.letterList.setBackgroundResource(R.drawable.widgetview_scoll_letter);
		this.scroll.letterList.scrolling = false;
		this.scroll.showLayout.removeCallbacks(this.scroll.hideRunnable);
		this.scroll.showLayout.postDelayed(this.scroll.hideRunnable, 2000L);
		if(this.scroll.listener != null)
			this.scroll.listener.onEvent(-1, null, null);
		return false;
	}
	
	public final boolean onSingleTapUp(MotionEvent event) {
		this.scroll.currentLetter = '%';
		this.scroll.letterList.setBackgroundResource(R.drawable.widgetview_scoll_letter);
		this.scroll.letterList.scrolling = false;
		this.scroll.showLayout.removeCallbacks(this.scroll.hideRunnable);
		this.scroll.showLayout.postDelayed(this.scroll.hideRunnable, 2000L);
		if(this.scroll.listener != null)
			this.scroll.listener.onEvent(-1, null, null);
		return false;
	}
}
