/*
 * Paints a word on top of the button's normal image: onDraw lets ImageButton draw first, then
 * centres the content description in the padded area and shrinks the text for long words.
 */
package com.evsafen.voip.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button whose art is a plain placeholder shape: it shows its word (its content
 * description) over the shape, centred, in the layout's android:textColor, at 13sp or smaller
 * so that the word fits inside the button's padding with a margin.
 */
public class WordImageButton extends ImageButton {
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final float textSize;

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textColor });
		paint.setColor(a.getColor(0, 0xFF333333));
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
		// 13sp in pixels, fixed at construction; onDraw can only lower the size from here.
		textSize = 13 * getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word == null || word.length() == 0)
			return;
		int room = getWidth() - getPaddingLeft() - getPaddingRight();
		// About 0.8 of the room per character: 100px of room and a 5-letter word give 16px, used
		// when below textSize.
		paint.setTextSize(Math.min(textSize, room * 0.8f / word.length()));
		float x = getPaddingLeft() + room / 2f;
		// Baseline sits half of ascent plus descent below the padded area's midpoint; ascent is
		// negative.
		float y = (getPaddingTop() + getHeight() - getPaddingBottom() - paint.ascent() - paint.descent()) / 2f;
		canvas.drawText(word.toString(), x, y, paint);
	}
}
