/*
 * Builds its two children in code: a weighted text view that takes the remaining width and a
 * trailing arrow image. Both the bar and the arrow send clicks to onClick, which maps the arrow to
 * 1 and anything else to 2 and filters by the mode bits before calling clickListener. reset
 * returns the text, line limit, arrow, mode and tag to their defaults and also runs in the
 * constructor, so a reused bar starts from the same state as a new one. The view starts GONE and
 * appears through setTipVisibility.
 */
package com.evsafen.voip.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;

import unnamed.DisplayUtil;
import unnamed.EventCallback;

/**
 * A tip bar above a screen's content: an optional bold title, the tip text and an optional "go"
 * arrow. A click on the arrow gives event 1 and on the tip event 2, each only when mode has its
 * bit, to the clickListener the screen set. Hidden until shown.
 */
public class TipsView extends LinearLayout implements View.OnClickListener {
	/** The clicks reported: bit 1 the arrow (event 1), bit 2 the tip (event 2). */
	public int mode = 2;
	public EventCallback clickListener = null;
	final TextView textView;
	final ImageView goButton;

	public TipsView(Context context) {
		this(context, null);
	}

	public TipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// The padding is 10 scaled by DisplayUtil and is reused as the arrow's left gap.
		int pad = DisplayUtil.scalePx(10);
		setPadding(pad, pad, pad, pad);
		setBackgroundColor(context.getResources().getColor(R.color.tips_view_bg));
		textView = new TextView(context);
		textView.setTextColor(context.getResources().getColor(R.color.tips_view_text));
		textView.setTextSize(14);
		// Width 0 with weight 1 lets the text take all the width left after the arrow.
		addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		goButton = new ImageView(context);
		goButton.setImageResource(R.drawable.ui_button_arrow_bg);
		goButton.setPadding(pad, 0, 0, 0);
		addView(goButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
		goButton.setOnClickListener(this);
		reset();
		setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		// For example, mode 3 reports both clicks, mode 2 ignores arrow taps, and mode 1 ignores
		// taps on the bar.
		int event = v == goButton ? 1 : 2;
		if ((mode & event) == 0)
			return;
		if (clickListener != null)
			clickListener.onEvent(event, this);
	}

	/** Empties the tip: no text, no arrow, tip clicks only, no tag. */
	public void reset() {
		textView.setText("");
		// Lifts any line limit that an earlier setButton call set.
		textView.setMaxLines(Integer.MAX_VALUE);
		goButton.setVisibility(GONE);
		mode = 2;
		setTag(null);
	}

	/** The tip text, under a bold title when one is given. */
	public void setMessage(CharSequence message, CharSequence title) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		// The bold span covers only the title's characters, and the newline puts the message on
		// its own line. For example, title "Note" and message "Hi" give a bold Note, a newline,
		// then Hi.
		if (title != null && title.length() > 0) {
			text.append(title).setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.append('\n');
		}
		// A null message adds nothing, so a title can show alone.
		textView.setText(text.append(message == null ? "" : message));
	}

	public void setTip(String title, String message) {
		// Only swaps the argument order: the title comes first here.
		setMessage(message, title);
	}

	/** Shows or hides the go arrow; the text takes at most maxLines lines. */
	public void setButton(boolean showArrow, int maxLines) {
		goButton.setVisibility(showArrow ? VISIBLE : GONE);
		textView.setMaxLines(maxLines);
	}

	/** Sets the visibility; with animate the tip fades in when it appears. */
	public void setTipVisibility(int visibility, boolean animate) {
		// Worked out before setVisibility, since the old visibility is lost afterwards. The fade
		// plays only on a change from hidden to visible, so showing a tip that is already visible
		// does not flash it.
		boolean appears = visibility == VISIBLE && getVisibility() != VISIBLE;
		setVisibility(visibility);
		if (animate && appears) {
			AlphaAnimation fade = new AlphaAnimation(0f, 1f);
			// Fades from transparent to opaque over 300 ms.
			fade.setDuration(300);
			startAnimation(fade);
		}
	}
}
