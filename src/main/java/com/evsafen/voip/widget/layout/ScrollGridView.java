/*
 * Lets the grid report its full height: the AT_MOST spec allows any size, and shifting by two
 * keeps it clear of the bits a MeasureSpec uses for its mode.
 */
package com.evsafen.voip.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that measures all its rows, so it can sit inside a scrolling parent without scrolling
 * itself.
 */
public class ScrollGridView extends GridView {

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
