/*
 * A dial keypad widget that inflates a keypad layout and adds it as its only child, sized from the
 * screen height. Twelve keys share one click listener and one long-click listener, and the display
 * view shares the click listener; both listeners are built with this widget. The XML style
 * attribute chooses the look: when it is 2, the constructor calls applyKeyStyle, which hides the
 * display, shows the right key and swaps every image and background. updateDisplay puts a default
 * string in the display and scales its text size on narrow screens.
 */
package com.evsafen.voip.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;

import unnamed.DialKeyClickListener;
import unnamed.DialKeyLongClickListener;
import unnamed.DisplayUtil;
import unnamed.EventCallback;
import unnamed.ResourceUtils;
import unnamed.WidgetStyleable;

public class DKB_Input extends LinearLayout {
	private ImageButton leftKey;
	private ImageButton rightKey;
	private ImageButton key0;
	private ImageButton key1;
	private ImageButton key2;
	private ImageButton key3;
	private ImageButton key4;
	private ImageButton key5;
	private ImageButton key6;
	private ImageButton key7;
	private ImageButton key8;
	private ImageButton key9;
	/**
	 * A TextView that also takes clicks, through the same click listener as the keys.
	 */
	private TextView dialDisplay;
	Context context = null;
	View rootView;
	public EventCallback listener = null;
	/**
	 * Read from XML at index 0 of the styleable, default 0. Only 2 changes the look, and only in
	 * the AttributeSet constructor.
	 */
	public int style = 0;
	/**
	 * Each listener instance is created at field initialisation and receives this widget. The same
	 * instance is attached to every key.
	 */
	View.OnClickListener clickListener = new DialKeyClickListener(this);
	View.OnLongClickListener longClickListener = new DialKeyLongClickListener(this);

	/**
	 * Instances built in code keep style 0, so they get the default look unless applyKeyStyle is
	 * called directly.
	 */
	public DKB_Input(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public DKB_Input(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The TypedArray is recycled right after the single read, so it must not be used
		// afterwards.
		TypedArray styled = context.obtainStyledAttributes(attrs,
				WidgetStyleable.dialKeyboard);
		this.style = styled.getInteger(0, 0);
		styled.recycle();
		initViews();
		// style 2 is the in-call keypad look
		if (this.style == 2)
			applyKeyStyle();
	}

	private void initViews() {
		if (this.rootView == null) {
			// The layout is inflated with no parent, so getLayoutParams normally returns null and
			// the MATCH_PARENT × WRAP_CONTENT fallback below applies. The view is attached only by
			// addView.
			this.rootView = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.widgetview_dial_keyboard, null, false);
			this.leftKey = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_left));
			this.rightKey = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_right));
			this.dialDisplay = ((TextView) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_dial));
			this.key0 = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_0));
			this.key1 = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_1));
			this.key2 = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_2));
			this.key3 = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_3));
			this.key4 = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_4));
			this.key5 = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_5));
			this.key6 = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_6));
			this.key7 = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_7));
			this.key8 = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_8));
			this.key9 = ((ImageButton) this.rootView
					.findViewById(R.id.widgetview_dial_keyboard_key_9));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.rootView
					.getLayoutParams();
			if (layoutParams == null)
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;

			// Screens 800 px or taller get a fixed height scaled from 296. For example, height
			// 1280 gives 296 × 1.6 + 0.9 = 474.5, truncated to 474 px; shorter screens keep
			// WRAP_CONTENT.
			if (DisplayUtil.screenHeight >= 800)
				layoutParams.height = ((int) (296.0D * (DisplayUtil.screenHeight / 800.0D)
						+ 0.9D));

			addView(this.rootView, layoutParams);
			// The keys get both click and long-click handling; the display gets only click
			// handling.
			this.leftKey.setOnClickListener(this.clickListener);
			this.rightKey.setOnClickListener(this.clickListener);
			this.key0.setOnClickListener(this.clickListener);
			this.key1.setOnClickListener(this.clickListener);
			this.key2.setOnClickListener(this.clickListener);
			this.key3.setOnClickListener(this.clickListener);
			this.key4.setOnClickListener(this.clickListener);
			this.key5.setOnClickListener(this.clickListener);
			this.key6.setOnClickListener(this.clickListener);
			this.key7.setOnClickListener(this.clickListener);
			this.key8.setOnClickListener(this.clickListener);
			this.key9.setOnClickListener(this.clickListener);
			this.dialDisplay.setOnClickListener(this.clickListener);
			this.leftKey.setOnLongClickListener(this.longClickListener);
			this.rightKey.setOnLongClickListener(this.longClickListener);
			this.key0.setOnLongClickListener(this.longClickListener);
			this.key1.setOnLongClickListener(this.longClickListener);
			this.key2.setOnLongClickListener(this.longClickListener);
			this.key3.setOnLongClickListener(this.longClickListener);
			this.key4.setOnLongClickListener(this.longClickListener);
			this.key5.setOnLongClickListener(this.longClickListener);
			this.key6.setOnLongClickListener(this.longClickListener);
			this.key7.setOnLongClickListener(this.longClickListener);
			this.key8.setOnLongClickListener(this.longClickListener);
			this.key9.setOnLongClickListener(this.longClickListener);
		}
	}

	/**
	 * hides the display, shows the right key and swaps images and backgrounds to the in-call set
	 */
	public final void applyKeyStyle() {
		this.dialDisplay.setVisibility(View.GONE);
		this.rightKey.setVisibility(View.VISIBLE);
		((View) this.rightKey.getParent()).setVisibility(View.VISIBLE);
		((TextView) this.rootView.findViewById(R.id.widgetview_dial_keyboard_key_left_text)).setText("*");
		this.key0
				.setImageResource(R.drawable.widgetview_call_keyboard_key_0_bg);
		this.key1
				.setImageResource(R.drawable.widgetview_call_keyboard_key_1_bg);
		this.key2
				.setImageResource(R.drawable.widgetview_call_keyboard_key_2_bg);
		this.key3
				.setImageResource(R.drawable.widgetview_call_keyboard_key_3_bg);
		this.key4
				.setImageResource(R.drawable.widgetview_call_keyboard_key_4_bg);
		this.key5
				.setImageResource(R.drawable.widgetview_call_keyboard_key_5_bg);
		this.key6
				.setImageResource(R.drawable.widgetview_call_keyboard_key_6_bg);
		this.key7
				.setImageResource(R.drawable.widgetview_call_keyboard_key_7_bg);
		this.key8
				.setImageResource(R.drawable.widgetview_call_keyboard_key_8_bg);
		this.key9
				.setImageResource(R.drawable.widgetview_call_keyboard_key_9_bg);
		this.leftKey
				.setImageResource(R.drawable.widgetview_call_keyboard_key_start_bg);
		this.rightKey
				.setImageResource(R.drawable.widgetview_call_keyboard_key_pound_bg);
		// Backgrounds follow the grid position. Keys 1–3 form the top row, 4–6 and 7–9 reuse the
		// same middle-row set, and the left key, 0 and the right key form the bottom row.
		this.key1
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_top_left);
		this.key2
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_top_midd);
		this.key3
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_top_right);
		this.key4
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_midd_left);
		this.key5
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_midd_midd);
		this.key6
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_midd_right);
		this.key7
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_midd_left);
		this.key8
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_midd_midd);
		this.key9
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_midd_right);
		this.leftKey
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_buttom_left);
		this.key0
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_buttom_midd);
		this.rightKey
				.setBackgroundResource(R.drawable.widgetview_call_keyboard_key_bg_buttom_right);
	}

	public final void updateDisplay() {
		// The text is always the default string resource, not any digits typed so far.
		String str = ResourceUtils.getString(R.string.dial_input_num_default);
		this.dialDisplay.setText(str);
		// shrink the text on narrow screens when it is longer than 8 characters
		if (DisplayUtil.screenWidth < 1000)
			if (str.length() > 8) {
				// For example, a 10-character string gives 17 − 2 × 1.1 = 14.8 sp. Screens 1000 px
				// wide or wider keep the current size.
				this.dialDisplay.setTextSize((float) (17.0D - (str.length() - 8) * 1.1D));
			} else {
				this.dialDisplay.setTextSize(17.0F);
			}
	}
}
