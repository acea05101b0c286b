/*
 * A refresh bar that shows either a loading area or an error area with a retry button, next to a
 * message text. Both constructors inflate the layout into this widget and look up the views before
 * any other method can run. showLoading switches between the two areas. setListener wires the
 * retry button to a RetryClickListener that is given this bar, and the static getListener exposes
 * the private callback to other classes.
 */
package com.evsafen.voip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordano.packet.R;

import unnamed.EventCallback;
import unnamed.RetryClickListener;

public class ProcessBarExt extends LinearLayout {
	private LinearLayout mainLayout;
	private TextView messageText;
	private ProgressBar loadBar;
	private LinearLayout loadLayout;
	private LinearLayout errorLayout;
	TextView errorText;
	Button retryButton;
	private EventCallback listener = null;
	public Context context;

	public ProcessBarExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ProcessBarExt(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public static EventCallback getListener(ProcessBarExt bar) {
		return bar.listener;
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widgetview_refreshbar, this, true);
		this.mainLayout = ((LinearLayout) findViewById(R.id.widgetview_refreshbar_main));
		// Some views are looked up inside mainLayout and others in the whole widget; each id must
		// exist where it is searched, or the field stays null.
		this.messageText = ((TextView) this.mainLayout
				.findViewById(R.id.widgetview_refreshbar_text));
		this.loadBar = ((ProgressBar) this.mainLayout
				.findViewById(R.id.widgetview_refreshbar_load));
		this.loadLayout = ((LinearLayout) findViewById(R.id.widgetview_refreshbar_load_layout));
		this.errorLayout = ((LinearLayout) findViewById(R.id.widgetview_refreshbar_load_error_layout));
		this.errorText = ((TextView) this.mainLayout
				.findViewById(R.id.widgetview_refreshbar_load_error_text));
		this.retryButton = ((Button) this.mainLayout
				.findViewById(R.id.widgetview_refreshbar_load_error_try));
	}

	/**
	 * Passing null also removes the retry button's click handler, so the button no longer
	 * responds.
	 */
	public final void setListener(EventCallback listener) {
		this.listener = listener;
		if (this.listener != null)
			this.retryButton.setOnClickListener(new RetryClickListener(this));
		else
			this.retryButton.setOnClickListener(null);
	}

	/**
	 * Exactly one of the two areas is visible afterwards: true shows loading, false shows the
	 * error area.
	 */
	public final void showLoading(boolean loading) {
		if (loading) {
			this.loadLayout.setVisibility(View.VISIBLE);
			this.errorLayout.setVisibility(View.GONE);
		} else {
			this.loadLayout.setVisibility(View.GONE);
			this.errorLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Applies only to mainLayout; the value is one of View.VISIBLE, INVISIBLE or GONE.
	 */
	public final void setContentVisibility(int visibility) {
		this.mainLayout.setVisibility(visibility);
	}

	/**
	 * Takes a string resource id, not literal text.
	 */
	public final void setMessage(int resId) {
		this.messageText.setText(resId);
	}
}
