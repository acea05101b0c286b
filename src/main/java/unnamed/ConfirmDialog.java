/*
 * A reusable confirmation dialog whose constructor inflates one layout holding a title, an icon, a
 * message area and up to two buttons. setTitle, setMessage, setButtons or setContentView fill that
 * layout, then show makes the button bar visible or not. Both buttons share
 * ConfirmDialogClickListener, which reports the press to the ConfirmDialogCallback and then
 * dismisses and resets the dialog. Cancels go through ConfirmDialogCancelListener, which is
 * installed in place of any listener the caller sets. The callback, dismissHandled and
 * buttonClicked fields are package-visible so both listeners can read and update them. cancel
 * resets the title, icon and cancelable flag, so the same instance can be configured and shown
 * again.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordano.packet.R;

public class ConfirmDialog extends BaseDialog {

	private LinearLayout contentView = null;
	private LinearLayout buttonBar = null;
	/**
	 * Holds either the TextView built by setMessage or a view given to setContentView. Its
	 * children are always replaced, never added to.
	 */
	public LinearLayout messageContainer = null; // 替换component for message
												 // view.

	private Button okButton = null;
	private Button cancelButton = null;

	private LinearLayout okButtonLayout = null;
	private LinearLayout cancelButtonLayout = null;

	/**
	 * Set by setButtons and cleared by reset unless dismissHandled is on. Both listener classes
	 * read it.
	 */
	ConfirmDialogCallback callback = null;
	private TextView titleView = null;
	private ImageView iconView = null;

	private boolean showButtonBar = true;
	/**
	 * When false, only the cancel button closes the dialog. The OK button then reports its press
	 * and leaves the dialog open.
	 */
	public boolean closeOnAnyButton = true;

	private TextView messageView = null;

	/**
	 * When true, a cancel that did not come from a button is reported to the callback as
	 * DialogButton.cancel, and the caller's own cancel listener is skipped.
	 */
	boolean dismissHandled = false;
	OnCancelListener userCancelListener = null;
	private OnCancelListener internalCancelListener = null;

	/**
	 * Set by the click listener before it calls the callback, so a later cancel is not reported to
	 * the callback a second time. Cleared only in setButtons.
	 */
	boolean buttonClicked = false;

	/**
	 * One shared instance serves both buttons and tells them apart by view id.
	 */
	private View.OnClickListener buttonClickListener = new ConfirmDialogClickListener(
			this);

	public ConfirmDialog(Context context) {
		super(context, (byte) 0);


		ownerContext = context;
		window = getWindow();

		if (contentView == null) {

			// With no context nothing is inflated. setButtons and both setTitle overloads then do
			// nothing, because they check contentView first.
			if (ownerContext != null) {

				contentView = (LinearLayout) LayoutInflater.from(ownerContext).inflate(
						R.layout.widgetview_dialogs_dialogs, null);

				okButton = (Button) contentView
						.findViewById(R.id.widgetiew_dialogs_dialogs_button_ok);
				cancelButton = (Button) contentView
						.findViewById(R.id.widgetiew_dialogs_dialogs_button_cancel);

				okButtonLayout = (LinearLayout) contentView
						.findViewById(R.id.widgetiew_dialogs_dialogs_button_ok_layout);
				cancelButtonLayout = (LinearLayout) contentView
						.findViewById(R.id.widgetiew_dialogs_dialogs_button_cancel_layout);

				buttonBar = (LinearLayout) contentView
						.findViewById(R.id.widgetiew_dialogs_dialogs_button);
				messageContainer = (LinearLayout) contentView
						.findViewById(R.id.widgetiew_dialogs_dialogs_switch);

				titleView = (TextView) contentView
						.findViewById(R.id.widgetiew_dialogs_dialogs_title);
				iconView = (ImageView) contentView
						.findViewById(R.id.widgetiew_dialogs_dialogs_imgage);

				// Default title text and icon style, applied before the caller customises them.
				setTitle(R.string.diao_title_string);
				setIconMode(DialogStyle.DEFAULT);
				updateTitleLayout();
			}
		}

		// Fully opaque and centred. The params come from the dialog's own window and are applied
		// through setWindowAttributes.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		lp.gravity = Gravity.CENTER;
		setWindowAttributes(lp);

	}

	/**
	 * Zeroes both side margins and sets weight 1. Every caller then sets weight 0 and a fixed
	 * width, so the useful part is the cleared margins.
	 */
	private static void applyButtonLayout(LinearLayout.LayoutParams lp) {
		lp.leftMargin = 0;
		lp.rightMargin = 0;
		lp.weight = 1.0f;
	}

	private void updateTitleLayout() {
		showTitleIcon = false;
		if (showTitleIcon) {
			ViewGroup.LayoutParams lp = titleView.getLayoutParams();
			((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.RIGHT_OF,
					R.id.widgetiew_dialogs_dialogs_imgage);
			iconView.setVisibility(View.VISIBLE);
		} else {
			((RelativeLayout.LayoutParams) titleView.getLayoutParams())
					.addRule(RelativeLayout.RIGHT_OF, 0);
			iconView.setVisibility(View.GONE);
		}
	}

	/**
	 * The proxy is created once and passed to super.setOnCancelListener. This skips this class's
	 * override, which would otherwise store the proxy as the user listener.
	 */
	private void ensureCancelListener() {
		if (internalCancelListener == null) {
			internalCancelListener = new ConfirmDialogCancelListener(this);
			super.setOnCancelListener(internalCancelListener);
		}
	}

	/**
	 * Set icon style according to `mode`.
	 * 
	 * @param mode
	 *            icon style id.
	 */
	public final void setIconMode(int mode) {
		if (iconView != null) {
			// mode is 1-based, so it indexes slot mode-1. Slots 1 to 4 (INFO, ERROR, WARNING,
			// DEFAULT) all use the same drawable, and any slot left at 0 hides the icon.
			switch (DialogSwitchMaps.iconStyles[mode - 1]) {
			case 1:
			case 2:
			case 3:
			case 4: {

				Integer icon = R.drawable.icon;
				if (iconView != null) {
					// If ToastDialog.setImageResource returns false, the icon is hidden rather
					// than left blank.
					if (icon == null
							|| !ToastDialog.setImageResource(
									iconView, icon)) {

						iconView.setVisibility(View.GONE);

					} else {
						iconView.setVisibility(View.VISIBLE);
					}

				}
			}
				break;
			default: {
				iconView.setVisibility(View.GONE);
			}
				break;
			}

		}
	}

	/**
	 * Set custom text for ok button and cancel button.
	 * 
	 * @param okStringId
	 *            ok button text res id.
	 * @param cancelStringId
	 *            cancel button text res id.
	 */
	public final void setButtonTexts(int okStringId, int cancelStringId) {
		okButton.setText(okStringId);
		cancelButton.setText(cancelStringId);
	}

	/**
	 * Set buttons style by `mode` and set a new `callback` for user's event
	 * listener.
	 * 
	 * @param mode
	 *            ok button and cancel button mask.
	 * @param callback
	 *            action before the buttons be clicked.
	 */
	public final void setButtons(int mode, ConfirmDialogCallback callback) {
		if (contentView == null)
			return;

		// Clearing buttonClicked lets the next cancel without a button press reach the new
		// callback.
		buttonClicked = false;
		this.callback = callback;

		okButtonLayout.setVisibility(View.GONE);
		cancelButtonLayout.setVisibility(View.GONE);

		// Both layouts were hidden just above, so NONE leaves no buttons. show then makes the bar
		// invisible.
		if (mode == ButtonLayoutMode.NONE) {
			return;
		}

		// simple button layout / layout weight algorithm.

		int count = 0;

		// Two passes over the same table: slot value 1 or 2 shows OK, and 1 or 3 shows cancel.
		// Example: OK_ONLY maps to 2, so only OK is shown and count ends at 1.
		switch (DialogSwitchMaps.buttonModes[mode - 1]) {
		case 1:
		case 2: {
			count++;
			okButtonLayout.setVisibility(View.VISIBLE);

			okButton.setOnClickListener(buttonClickListener);
		}
			break;
		}

		switch (DialogSwitchMaps.buttonModes[mode - 1]) {
		case 1:
		case 3: {
			count++;
			cancelButtonLayout.setVisibility(View.VISIBLE);

			cancelButton.setOnClickListener(buttonClickListener);

		}
			break;
		}

		if (count > 0) {
			switch (count) {
			// With both buttons shown, each gets a fixed scaled width of 100 with a 5 px scaled
			// gap between them: OK takes a right margin, cancel a left one.
			case 2: {
				boolean cancelCenter;
				// This checks the Button itself, not its layout. The layouts are what setButtons
				// toggles.
				if (okButton.getVisibility() == View.VISIBLE) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) okButton
							.getLayoutParams();
					applyButtonLayout(lp);
					lp.weight = 0;
					lp.width = DisplayUtil.scalePx(100);
					lp.rightMargin = DisplayUtil.scalePx(5);

					cancelCenter = true;
				} else {
					cancelCenter = false;
				}

				if (cancelButton.getVisibility() == View.VISIBLE) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cancelButton
							.getLayoutParams();
					applyButtonLayout(lp);
					lp.weight = 0;
					lp.width = DisplayUtil.scalePx(100);
					if (cancelCenter) {
						lp.leftMargin = DisplayUtil.scalePx(5);
						lp.rightMargin = 0;
					} else {
						lp.rightMargin = DisplayUtil.scalePx(5);
					}
				}
			}
				break;
			// With one button, whichever layout is visible has its button sized to a fixed scaled
			// width of 100 with no weight. A later check overrides an earlier one.
			default: {
				LinearLayout.LayoutParams lp = null;
				if (okButtonLayout.getVisibility() == View.VISIBLE) {
					lp = (LinearLayout.LayoutParams) okButton
							.getLayoutParams();
				}
				if (cancelButtonLayout.getVisibility() == View.VISIBLE) {
					lp = (LinearLayout.LayoutParams) cancelButton
							.getLayoutParams();
				}

				if (lp != null) {
					applyButtonLayout(lp);
					lp.weight = 0;
					lp.width = DisplayUtil.scalePx(100);
				}
			}
				break;
			}
		}
	}

	/**
	 * Set dialog's content.
	 * 
	 * @param msgString
	 *            content text.
	 */
	public final void setMessage(String msgString) {
		boolean setText = false;

		if (messageContainer != null) {
			// Only an exact TextView still in the container is reused. A subclass, a missing view
			// or one that setContentView took out causes the container to be cleared and a new view
			// built.
			if (messageView != null
					&& messageView.getClass() == TextView.class
					&& messageView.getParent() == messageContainer) {
				setText = true;
			} else {
				// The old content, such as a custom view from setContentView, is removed before
				// the fresh TextView is added.
				if (messageContainer.getChildCount() > 0) {
					messageContainer.removeAllViews();
				}
				messageView = new TextView(ownerContext);
				// URLs in the text become links. ScrollingMovementMethod lets long messages scroll
				// inside the view.
				messageView.setAutoLinkMask(Linkify.WEB_URLS);

				messageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
				messageView.setMovementMethod(ScrollingMovementMethod
						.getInstance());
				messageView.setGravity(Gravity.CENTER);
				messageView.setTextSize(17);
				messageView.setMaxEms(10);
				// Extra line spacing grows with screen width: 2.5 px from 800, 1.5 px from 480,
				// otherwise 1.2 px, each with a 1.2 multiplier.
				if (DisplayUtil.screenWidth >= 800) {
					messageView.setLineSpacing(2.5f, 1.2f);
				} else if (DisplayUtil.screenWidth >= 480) {
					messageView.setLineSpacing(1.5f, 1.2f);
				} else {
					messageView.setLineSpacing(1.2f, 1.2f);
				}
				messageView.setPadding(1, 0, 1, 0);

				messageContainer.addView(messageView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				setText = true;
			}

			// Colour and visibility are reapplied on every call, including when the existing view
			// is reused.
			messageView.setTextColor(ResourceUtils
					.getColor(R.color.dialog_message_default_color));
			messageView.setVisibility(View.VISIBLE);

		}

		if (setText) {

			messageView.setText(msgString);

			// Long messages are left-aligned. Example: on a 720-wide screen the limit is 14, so a
			// 20-character message gets LEFT|CENTER_VERTICAL, while a 10-character one stays
			// centred.
			int len = (DisplayUtil.screenWidth >= 800 ? 18 : 14);
			if (msgString.length() > len) {
				messageView.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
			} else {
				messageView.setGravity(Gravity.CENTER);
			}

		}

	}

	/**
	 * Set custom text for ok button and cancel button.
	 * 
	 * @param okString
	 *            ok button text string.
	 * @param cancelString
	 *            cancel button text string.
	 */
	public final void setButtonLabels(String okString, String cancelString) {

		if (okString != null) {
			okButton.setText(okString);
		}

		if (cancelString != null) {
			cancelButton.setText(cancelString);
		}

	}

	public final void dismiss(boolean shouldReset) {
		if (shouldReset) {
			reset();
		}

		// super.cancel is used because this class's cancel calls dismiss(true), which would
		// recurse. Dialog.cancel also notifies the installed cancel listener.
		super.cancel();
	}

	/**
	 * Set dialog's content.
	 * 
	 * @param sysString
	 *            resource id of the content.
	 */
	public final void setMessageRes(int sysString) {

		setMessage(ResourceUtils.getString(sysString));
	}

	/**
	 * Reset dialog, so the dialog can be reuse once more.
	 */
	public final void reset() {
		// The callback is kept when dismissHandled is on, because the cancel listener still
		// reports the cancel through it after reset has run.
		if (!dismissHandled) {
			callback = null;
		}

		setCancelable(true);
		// A null title becomes the empty string.
		setTitle(null);
		setIconMode(DialogStyle.NONE);

	}

	/**
	 * Dismiss dialog and all it's internal state should reset to the initial
	 * value. Of course, we can reuse the dialog by show it again.
	 */
	@Override
	public void cancel() {
		// Every cancel, including the back key, resets the dialog before closing it.
		dismiss(true);
	}

	/**
	 * If we handle dismiss event if this flag be true.
	 */
	public final void markDismissHandled() {

		// Installs the proxy cancel listener even if the caller never set one, so a cancel can
		// reach the callback.
		dismissHandled = true;
		if (dismissHandled && internalCancelListener == null) {
			ensureCancelListener();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.setContentView is needed because this class's overrides put views into
		// messageContainer. The width is the screen width minus a scaled 36 px margin.
		super.setContentView(contentView, new ViewGroup.LayoutParams(
				(DisplayUtil.screenWidth - DisplayUtil.scalePx(36)),
				ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Default the content view is our contentView.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Passes null params, so the inflated view is added without explicit layout params.
		setContentView(LayoutInflater.from(ownerContext).inflate(layoutResID, null), null);
	}

	/**
	 * Default the content view is our contentView.
	 */
	@Override
	public void setContentView(View view) {
		setContentView(view, DisplayUtil.fillParams);
	}

	/**
	 * Default the content view is our contentView. `messageContainer` is the
	 * real content container.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {

		// Only the message area is replaced; the title and buttons stay. A later setMessage sees
		// its TextView is no longer in the container and builds a new one.
		if (messageContainer != null) {
			if (messageContainer.getChildCount() > 0) {
				messageContainer.removeAllViews();
			}

			if (view != null) {

				if (params == null) {

					messageContainer.addView(view);
				} else {
					messageContainer.addView(view, params);
				}
			}
		}
	}

	/**
	 * Don't set the real event listener, we set a proxy.
	 */
	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		// The caller's listener is only stored here. The proxy forwards to it unless it reported
		// the cancel through the callback instead.
		userCancelListener = listener;
		ensureCancelListener();
	}

	@Override
	public void setTitle(int titleId) {

		if (contentView != null) {

			// Ignored when the layout was never inflated, since titleView would be null.
			titleView.setText(ResourceUtils.getString(titleId));
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (contentView != null) {

			if (title != null) {
				titleView.setText(title.toString());
			} else {
				titleView.setText("");
			}
		}

	}

	@Override
	public void show() {
		updateTitleLayout();

		// The bar is shown only if at least one button layout is visible. INVISIBLE keeps its
		// space while GONE would not.
		if (showButtonBar) {
			if (okButtonLayout != null && cancelButtonLayout != null
					&& buttonBar != null) {
				if (okButtonLayout.getVisibility() == View.VISIBLE
						|| cancelButtonLayout.getVisibility() == View.VISIBLE) {
					buttonBar.setVisibility(View.VISIBLE);

				} else {
					buttonBar.setVisibility(View.INVISIBLE);
				}
			} else {
				buttonBar.setVisibility(View.INVISIBLE);
			}
		}

		// Any exception from showing the window is logged and swallowed, so the caller carries on.
		try {
			super.show();
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}

	}

}
