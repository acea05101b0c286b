/*
 * Builds its content in code rather than from a layout: a horizontal row holding a ProgressBar and
 * a TextView on a rounded background. Both setTitle overloads write into that TextView instead of
 * a window title.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordano.packet.R;

/**
 * Waiting dialog: a spinner and a line of text (set with setTitle) while work runs.
 */
public final class PopupDialog extends BaseDialog {

	final TextView titleView;

	public PopupDialog(Context context) {
		super(context);
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		// The one scaled padding also sets the corner radius (half of it) and the gap between the
		// spinner and the text.
		int pad = DisplayUtil.scalePx(16);
		contentView.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(context.getResources().getColor(R.color.popup_dialog_bg));
		bg.setCornerRadius(pad / 2f);
		contentView.setBackground(bg);
		contentView.addView(new ProgressBar(context), DisplayUtil.wrapParams);
		titleView = new TextView(context);
		titleView.setTextColor(context.getResources().getColor(R.color.popup_dialog_text));
		// With a single argument, setTextSize uses scaled pixels.
		titleView.setTextSize(16);
		titleView.setPadding(pad, 0, 0, 0);
		contentView.addView(titleView, DisplayUtil.wrapParams);
		setContentView(contentView);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
}
