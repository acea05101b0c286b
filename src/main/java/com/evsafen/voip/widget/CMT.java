/*
 * Holds the call screen's top views as public fields, which the call screen fills after inflating.
 * The two setters change the status line and do nothing until stateView is set, so calling them
 * before the fields are filled has no effect.
 */
package com.evsafen.voip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Top part of the call screen: picture, call type and the call status line. The call screen
 * inflates its content and fills the view fields.
 */
public class CMT extends LinearLayout {
	public Context context;
	public View root;
	public ImageView pictureView;
	public TextView typeView;
	public TextView stateView;

	public CMT(Context context) {
		super(context);
		this.context = context;
	}

	public CMT(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void setStatus(int res) {
		if (stateView != null) {
			stateView.setText(res);
		}
	}

	public final void setStatusText(String text) {
		if (stateView != null) {
			stateView.setText(text);
		}
	}
}
