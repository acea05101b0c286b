/*
 * Draws and drives the call screen's control row. The call screen fills the view fields and
 * attaches the four ButtonTouchListener fields. A finger lifted inside a button calls onButton,
 * which does one of four things: flips mute on VolumeController and the microphone, flips the
 * loudspeaker on AudioManager and the current CallSession, toggles the keypad flag, or reports a
 * hang-up. After each toggle, updateButtons redraws from the live audio state, so the buttons show
 * the device's state rather than a copy. setMode hides the operator row in callback mode and
 * points countdownText at the over button's text.
 */
package com.evsafen.voip.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;

import unnamed.CallSession;
import unnamed.EventCallback;
import unnamed.ResourceUtils;
import unnamed.VolumeController;

/**
 * Bottom bar of the call screen: mute ("quiet"), loudspeaker ("carry"), keypad and the hang-up
 * ("over") button. listener hears 3 keypad shown (Boolean), 4 hang up, 7 close (callback mode).
 * Mode 1 is the callback layout: only the close button, which also shows the countdown.
 */
public class CMC extends LinearLayout {
	public Context context;
	public View root;
	public LinearLayout operatorLayout;
	public ImageView quietImage;
	public ImageView carryImage;
	public ImageView keyboardImage;
	public TextView quietText;
	public TextView carryText;
	public TextView keyboardText;
	public LinearLayout quietLayout;
	public LinearLayout carryLayout;
	public LinearLayout keyboardLayout;
	public LinearLayout overLayout;
	public TextView overText;
	public LinearLayout answerSlidingTab;
	public TextView countdownText;
	public EventCallback listener;
	/** True while the keypad is shown over the call screen. */
	public boolean overlayShown = false;
	/**
	 * Read only for the hang-up button: mode 1 sends event 7 instead of 4.
	 */
	private int mode = 0;
	/**
	 * The text colors captured from carryText on the first update, so unselected buttons go back
	 * to the layout's own colors.
	 */
	private ColorStateList normalTextColors = null;

	/**
	 * Codes 1 to 3 are the toggles that onButton switches on; any other code, such as the over
	 * button's 4, counts as hang-up.
	 */
	public View.OnTouchListener quietTouchListener = new ButtonTouchListener(1);
	public View.OnTouchListener carryTouchListener = new ButtonTouchListener(2);
	public View.OnTouchListener keyboardTouchListener = new ButtonTouchListener(3);
	public View.OnTouchListener overTouchListener = new ButtonTouchListener(4);

	public CMC(Context context) {
		super(context);
		this.context = context;
	}

	public CMC(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 1 callback layout, 0 the normal call buttons.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
		if (operatorLayout != null) {
			operatorLayout.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
		}
		// In both modes countdownText is the over button's text, so in callback mode the countdown
		// lands on the only visible button.
		countdownText = overText;
		// Switching to callback mode while the keypad is shown hides the keypad and tells the
		// listener (3, false), since the keypad button is gone.
		if (mode == 1 && overlayShown) {
			dismissOverlay(true);
		}
	}

	/**
	 * Hides the keypad; with notify the listener hears it (3, false).
	 */
	public final void dismissOverlay(boolean notify) {
		overlayShown = false;
		if (notify && listener != null) {
			listener.onEvent(3, Boolean.FALSE);
		}
		updateButtons();
	}

	/**
	 * Shows each button's state: mute, loudspeaker and keypad on are drawn selected.
	 */
	public final void updateButtons() {
		// quietText stands for all the view fields: before the call screen fills them there is
		// nothing to draw.
		if (quietText == null) {
			return;
		}
		if (normalTextColors == null) {
			normalTextColors = carryText.getTextColors();
		}
		VolumeController volume = VolumeController.getInstance();
		boolean muted = volume.muted;
		// Read from AudioManager each time, so a loudspeaker change made elsewhere also shows.
		boolean speaker = volume.audioManager.isSpeakerphoneOn();
		// Mute also swaps the icon itself, not just the selected state.
		quietImage.setImageResource(muted ? R.drawable.calling_mute_ico_sel : R.drawable.plain_call_mute_ico);
		showSelected(quietText, quietImage, muted);
		showSelected(carryText, carryImage, speaker);
		showSelected(keyboardText, keyboardImage, overlayShown);
	}

	private void showSelected(TextView text, ImageView image, boolean selected) {
		if (selected) {
			text.setTextColor(ResourceUtils.getColor(R.color.ui_calling_select_text));
		} else {
			text.setTextColor(normalTextColors);
		}
		image.setSelected(selected);
	}

	private void onButton(int button) {
		VolumeController volume = VolumeController.getInstance();
		AudioManager audio = volume.audioManager;
		switch (button) {
		case 1:
			// Keeps VolumeController.muted and the microphone in step; for example, muted false
			// becomes true and the microphone is muted.
			volume.muted = !volume.muted;
			audio.setMicrophoneMute(volume.muted);
			break;
		case 2:
			boolean speaker = !audio.isSpeakerphoneOn();
			audio.setSpeakerphoneOn(speaker);
			CallSession session = CallSession.getCurrent(false);
			if (session != null) {
				// The new state is also recorded on the current session, when one exists.
				session.speakerOn = speaker;
			}
			break;
		case 3:
			overlayShown = !overlayShown;
			if (listener != null) {
				listener.onEvent(3, Boolean.valueOf(overlayShown));
			}
			break;
		default:
			if (listener != null) {
				listener.onEvent(mode == 1 ? 7 : 4, null);
			}
			// Returns before updateButtons, because hang-up changes no button state.
			return;
		}
		updateButtons();
	}

	/**
	 * Presses a button on touch down and acts when the finger is lifted on it.
	 */
	final class ButtonTouchListener implements View.OnTouchListener {
		final int button;

		ButtonTouchListener(int button) {
			this.button = button;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				view.setPressed(false);
				// A release counts only inside the view's bounds, so sliding off a button before
				// lifting cancels the press. For example, on a 100 by 80 view, lifting at x 120
				// does nothing.
				if (event.getX() >= 0 && event.getY() >= 0 && event.getX() <= view.getWidth()
						&& event.getY() <= view.getHeight()) {
					onButton(button);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				view.setPressed(false);
				break;
			default:
				break;
			}
			// Always consumes the touch, so the view's own click handling never runs.
			return true;
		}
	}
}
