/*
 * Draws a 3-pixel orange line across the bottom of a TextView. The constructor fixes the padding
 * and uses the same color for the text and the line. onDraw draws the text first, then the line
 * centered 1.5 pixels above the bottom edge, so the whole 3-pixel stroke stays inside the view.
 */
package com.evsafen.voip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tordano.packet.R;

/**
 * Section heading: a title with an accent line drawn along its bottom edge.
 */
public class CTE_LINE extends TextView {
	private final Paint linePaint = new Paint();

	public CTE_LINE(Context context, AttributeSet attrs) {
		super(context, attrs);
		int color = context.getResources().getColor(R.color.orange);
		linePaint.setColor(color);
		linePaint.setStrokeWidth(3f);
		setPadding(24, 16, 24, 12);
		setTextColor(color);
	}

	public final void setTitle(int resId) {
		setText(resId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() - 1.5f;
		canvas.drawLine(0, y, getWidth(), y, linePaint);
	}
}
