/*
 * Side letter bar with a pop-up bubble for jumping through a list. The constructor inflates the
 * layout and puts LetterBarTouchListener on the bar. Behind it sits a GestureDetector backed by
 * LetterGestureListener, which picks letters from touch positions. The bubble also holds 15 name
 * views, filled by setLetterNames and watched by LetterTouchListener, and hideRunnable hides it
 * after a delay. currentLetter, usableHeight, itemHeight and letterCount are shared with those
 * listeners.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.widget.layout.LLCIv;

public final class LetterScrollBar extends FrameLayout {
	
	Context context;
	View showLayout = null;
	View letterLayout = null;
	LinearLayout letterNameLayout = null;
	ScrollView letterScroll = null;
	TextView bubbleText;
	LLCIv letterList;
	public EventListener listener;
	public int usableHeight = 0;
	public int itemHeight = 0;
	public boolean isInteractive = false;
	public boolean hasStarItem = false;
	public int selectedIndex = -1;
	int touchOffset = 0;
	/**
	 * '%' means no letter is chosen; each end of a touch resets it so the next press reports its
	 * letter again.
	 */
	char currentLetter = '%';
	public int letterCount = 27;
	public boolean autoHide = true;
	GestureDetector gestureDetector;
	private boolean heightMeasured = false;
	Runnable hideRunnable = new LetterHideRunnable(this);
	float touchY = 0.0F;
	View.OnTouchListener touchListener = new LetterBarTouchListener(this);
	
	public LetterScrollBar(Context context) {
		super(context);
		
		this.context = context;
		((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
			.inflate(R.layout.widgetview_select_letter, this, true);
		showLayout = this.findViewById(R.id.widgetview_scoll_show_layout);
		// Hidden until a letter or a name list is shown.
		showLayout.setVisibility(View.INVISIBLE);
		letterLayout = this.findViewById(R.id.widgetview_scoll_letter_layout);
		if(DisplayUtil.screenHeight < 800)
			letterLayout.setPadding(0, 0, 0, 0);
		bubbleText = (TextView) showLayout.findViewById(R.id.widgetview_scoll_lettertext);
		letterList = (LLCIv) letterLayout.findViewById(R.id.widgetview_scoll_list);
		letterList.config = this;
		letterLayout.setOnTouchListener(touchListener);
		letterLayout.setLongClickable(true);
		gestureDetector = new GestureDetector(new LetterGestureListener(this));
		
		this.initLetterNames();
	}
	
	private void initLetterNames() {
		LetterTouchListener letterTouch = new LetterTouchListener(this);
		letterNameLayout = (LinearLayout) showLayout.findViewById(R.id.widgetview_scoll_letter_name);
		letterScroll = (ScrollView) showLayout.findViewById(R.id.widgetview_scoll_letter_scroll);
		letterNameLayout.removeAllViews();
		
		// A fixed pool of 15 hidden name views with ids 0 to 14; setLetterNames shows and fills
		// those that have values.
		for(int i = 0; i < 15; i++) {
			TextView letterText = new TextView(this.context);
			letterText.setId(i);
			letterText.setOnTouchListener(letterTouch);
			letterText.setLongClickable(true);
			letterText.setText(String.valueOf(i));
			letterText.setGravity(Gravity.CENTER);
			Drawable defaultBg = ResourceUtils.getDrawable(R.drawable.transparent);
			Drawable pressedBg = ResourceUtils.getDrawable(R.drawable.listitem_default_sel);
			StateListDrawable bgDrawable = new StateListDrawable();
			bgDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
			bgDrawable.addState(new int[]{android.R.attr.state_focused}, pressedBg);
			bgDrawable.addState(new int[]{
					android.R.attr.state_pressed, android.R.attr.state_window_focused}, pressedBg);
			// A StateListDrawable uses the first matching entry and the empty set matches any
			// state, so it goes last; pressed or focused views get the highlight.
			bgDrawable.addState(new int[]{}, defaultBg);
			letterText.setBackgroundDrawable(bgDrawable);
			letterText.setTextSize(20F);
			letterText.setTextColor(-10066330);
			letterText.setVisibility(View.GONE);
			letterNameLayout.addView(letterText, new FrameLayout.LayoutParams(
				DisplayUtil.scalePx(50), DisplayUtil.scalePx(50)));
		}
		
		bubbleText.setOnTouchListener(letterTouch);
		bubbleText.setLongClickable(true);
	}
	
	/**
	 * Shows a letter chosen from outside the bar: the same update as a drag onto it, but with no
	 * listener event.
	 */
	public final void setCurrentLetter(char letter) {
		if(this.currentLetter != letter) {
			this.currentLetter = letter;
			this.bubbleText.setText(String.valueOf(letter));
			if(showLayout.getVisibility() == View.INVISIBLE)
				showLayout.setVisibility(View.VISIBLE);
			this.updateListLetter(letter);
		}
	}
	
	/**
	 * A null or empty index hides the bubble. Otherwise view i is shown with valueAt(i) as text,
	 * or hidden when that is null, and the names scroll back to the top.
	 */
	public final void setLetterNames(ContactIndex index) {
		if(index != null && index.keys.size() > 0) {
			showLayout.setVisibility(View.VISIBLE);
			for(int i = 0; i < 15; i++)
				if(index.valueAt(i) != null) {
					letterNameLayout.getChildAt(i).setVisibility(View.VISIBLE);
					((TextView) letterNameLayout.getChildAt(i)).setText((CharSequence)index.valueAt(i));
				} else
					letterNameLayout.getChildAt(i).setVisibility(View.GONE);
			
			letterScroll.scrollTo(0, 0);
		} else
			showLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * With animate, ends scrolling and cancels any pending hide, then hides after 2000 ms if hide
	 * is true or at once if false; without animate it only cancels the pending hide.
	 */
	public final void updateBubbleVisibility(boolean animate, boolean hide) {
		if(animate) {
			letterList.scrolling = false;
			showLayout.removeCallbacks(hideRunnable);
			if(hide)
				showLayout.postDelayed(hideRunnable, 2000L);
			else
				showLayout.setVisibility(View.INVISIBLE);
		} else
			showLayout.removeCallbacks(hideRunnable);
	}
	
	final void updateListLetter(char selectedLetter) {
		letterList.selectedLetter = selectedLetter;
		letterList.invalidate();
	}
	
	protected final void onLayout(boolean c, int l, int t, int r, int b) {
		super.onLayout(c, l, t, r, b);
		// usableHeight follows the current height: the flag is cleared when the height changes and
		// set again once a positive height is read.
		if(this.getHeight() != usableHeight)
			heightMeasured = false;
		if(heightMeasured == false) {
			usableHeight = this.getHeight();
			if(usableHeight > 0) {
				heightMeasured = true;
			}
		}
	}
}
