/*
 * Shows a three-state indicator (-1, 0, 1) as an icon and keeps the current state as an Integer
 * tag on the status layout. setStatus picks the icon and writes the tag, and getStatus reads it
 * back. The inner StatusReceiver turns matching broadcasts into setStatus calls, but only while
 * the tag is not -1. setupViews reports the current state to the callback, and refreshData
 * unregisters the receiver through the stored context.
 */
package com.evsafen.voip.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsafen.voip.platform.BRExt;
import com.tordano.packet.R;

import unnamed.BaseLinearLayout;
import unnamed.ErrorLogger;
import unnamed.EventListener;

public class Call_ShowNumberStatus extends BaseLinearLayout {
	public Context context = null;
	public EventListener callback = null;
	public Object callbackData;
	public StatusReceiver receiver;
	View rootView;
	ImageView statusIcon;
	LinearLayout statusLayout;
	public TextView statusText;

	public Call_ShowNumberStatus(Context context) {
		super(context);
		this.context = context;
		if (this.rootView == null) {
			// The layout is inflated with attachToRoot true, so its views become children of this
			// widget and are found through rootView.
			this.rootView = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.widgetview_call_shownumber_status, this, true);
			this.statusLayout = ((LinearLayout) this.rootView
					.findViewById(R.id.widgetview_call_shownumber_status_layout));
			this.statusText = ((TextView) this.rootView
					.findViewById(R.id.widgetview_call_shownumber_status_text));
			this.statusIcon = ((ImageView) this.rootView
					.findViewById(R.id.widgetview_call_shownumber_status_ico));
		}
	}

	/**
	 * The tag is written only by setStatus, so setStatus must run before this or before
	 * setupViews.
	 */
	public final int getStatus() {
		return ((Integer) this.statusLayout.getTag()).intValue();
	}

	/**
	 * Values outside -1..1 become -1. For example, setStatus(5) shows the "no" icon and stores -1,
	 * so the tag only ever holds -1, 0 or 1.
	 */
	public final void setStatus(int status) {
		switch (status) {
		case -1:
			this.statusIcon
					.setImageResource(R.drawable.widgetview_call_shownumber_no);
			break;
		case 0:
			this.statusIcon
					.setImageResource(R.drawable.widgetview_call_shownumber_off);
			break;
		case 1:
			this.statusIcon
					.setImageResource(R.drawable.widgetview_call_shownumber_on);
			break;
		default:
			status = -1;
			this.statusIcon
					.setImageResource(R.drawable.widgetview_call_shownumber_no);
		}
		this.statusLayout.setTag(Integer.valueOf(status));
	}

	@Override
	public final void refreshData() {
		// On success the field is cleared, so a second call does nothing. If unregistering throws,
		// the error is logged and the receiver stays in the field.
		if ((this.receiver != null) && (this.context != null))
			try {
				this.context.unregisterReceiver(this.receiver);
				this.receiver = null;
				return;
			} catch (Exception e) {
				ErrorLogger.logError(e);
			}
	}

	@Override
	public final void setupViews() {
		if (this.callback != null)
			this.callback.onEvent(getStatus(), this.callbackData, this);
	}

	public final class StatusReceiver extends BRExt {
		final Call_ShowNumberStatus owner;

		public StatusReceiver() {
			super();
			this.owner = Call_ShowNumberStatus.this;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only the status action with a passing hasAttest check is handled, and only when the
			// int extra "nofince" is 1. A boolean "status" of true maps to 1; false or absent maps
			// to 0.
			if ((intent.getAction().equals(BRExt.showNumberStatusAction))
					&& (hasAttest(intent)))
				switch (intent.getIntExtra("nofince", -1)) {
				case 1:
					// an unavailable status (-1) is never overwritten by a broadcast
					if (((Integer) this.owner.statusLayout.getTag()).intValue() != -1)
						this.owner
								.setStatus(intent.getBooleanExtra("status", false) ? 1
										: 0);
					break;
				default:
					break;
				}
		}
	}
}
