/*
 * Builds a rounded horizontal box of spinner, icon and text in code. It shows the box over an
 * activity either as a timed notice that lets input pass through, or as a modal wait dialog. One
 * main-looper handler carries the delayed hide. Every show, hide and release first cancels any
 * pending hide, so an older timer cannot close a newer notice. When the owner context is not an
 * activity, the timed path sends only the text as a platform Toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordano.packet.R;

/**
 * Short notice of an activity (its "toast"): a text with an optional style icon, shown for a
 * while (showFor, show) or with a spinner until hidden (showDialog). Built on a context that is no
 * activity, the timed notice goes out as a platform Toast.
 */
public final class ToastDialog extends BaseDialog {

	/**
	 * This keeps the value as given; the constructor applies it to both back-press cancelling and
	 * outside-touch cancelling.
	 */
	public Boolean cancelable;
	final ProgressBar progressBar;
	final ImageView iconView;
	final TextView textView;
	/**
	 * The handler is bound to the main looper, so the delayed hide runs on the UI thread from
	 * whichever thread showFor was called.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One shared Runnable instance lets removeCallbacks find and drop a pending hide.
	 */
	final Runnable hideTask = this::hide;

	public ToastDialog(Context context, Boolean cancelable) {
		super(context);
		this.cancelable = cancelable;
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		// A notice should not darken the screen behind it.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		// The padding is 12 scaled px. The corner radius is half of it, and the text gets half of
		// it on each side.
		int pad = DisplayUtil.scalePx(12);
		contentView.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(context.getResources().getColor(R.color.toast_bg));
		bg.setCornerRadius(pad / 2f);
		contentView.setBackground(bg);

		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		contentView.addView(progressBar, DisplayUtil.wrapParams);
		iconView = new ImageView(context);
		iconView.setVisibility(View.GONE);
		contentView.addView(iconView, DisplayUtil.wrapParams);
		textView = new TextView(context);
		textView.setTextColor(context.getResources().getColor(R.color.toast_text));
		textView.setTextSize(16);
		textView.setPadding(pad / 2, 0, pad / 2, 0);
		contentView.addView(textView, DisplayUtil.wrapParams);
		setContentView(contentView);
	}

	/**
	 * Sets the image, and tells whether the view now shows a drawable.
	 */
	public static boolean setImageResource(ImageView view, Integer resId) {
		if (view == null || resId == null)
			return false;
		view.setImageResource(resId);
		// A resource id that resolves to no drawable still counts as no icon.
		return view.getDrawable() != null;
	}

	public ToastDialog setText(String text) {
		textView.setText(text);
		return this;
	}

	public ToastDialog setTextRes(int resId) {
		textView.setText(resId);
		return this;
	}

	/** Shows the icon for the DialogStyle styles that have one (as ConfirmDialog does). */
	public ToastDialog setStyle(int style) {
		// Styles count from 1, so style 1 reads iconStyles[0]. A zero entry means no icon, and
		// then the image is never set.
		boolean icon = DialogSwitchMaps.iconStyles[style - 1] != 0
				&& setImageResource(iconView, R.drawable.icon);
		iconView.setVisibility(icon ? View.VISIBLE : View.GONE);
		return this;
	}

	public void show(int seconds) {
		// Seconds are widened to long milliseconds, so 3 gives 3000.
		showFor(seconds * 1000L);
	}

	/**
	 * Shows the text without taking focus or touches from the activity, and hides it after
	 * millis; 0 keeps it until hide().
	 */
	public void showFor(long millis) {
		handler.removeCallbacks(hideTask);
		// A timed notice never shows the spinner that showDialog may have left visible.
		progressBar.setVisibility(View.GONE);
		if (!(ownerContext instanceof Activity)) {
			// A Toast has only two lengths. Anything above 2000 ms is long, so 3000 gives
			// LENGTH_LONG, while 2000 or 0 give LENGTH_SHORT.
			Toast.makeText(ownerContext, textView.getText(),
					millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			return;
		}
		// These flags let keys and touches outside the box reach the activity below.
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		try {
			show();
		} catch (Exception e) {
			ErrorLogger.logError(e);
			// If showing failed, no hide is scheduled.
			return;
		}
		// A millis value of 0 or less schedules nothing, so the notice stays until hide().
		if (millis > 0)
			handler.postDelayed(hideTask, millis);
	}

	/** Shows the text with a spinner, modal, until hide() or release(). */
	public void showDialog() {
		handler.removeCallbacks(hideTask);
		progressBar.setVisibility(View.VISIBLE);
		// Clearing the flags set by showFor makes the window modal again.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		try {
			show();
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	@Override
	public void hide() {
		handler.removeCallbacks(hideTask);
		super.hide();
	}

	/** Closes the notice for good (its window is removed); it can be shown again later. */
	public void release() {
		handler.removeCallbacks(hideTask);
		// dismiss removes the window, whereas hide only hides it.
		dismiss();
	}
}
