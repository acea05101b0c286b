/*
 * Maps a tapped keypad view to a key code by comparing its id with the keypad's resource ids, then
 * forwards the code to the keypad's listener field. DialKeyLongClickListener shares keyCode, so
 * taps and long presses report the same codes.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.DKB_Input;
import com.tordano.packet.R;

/**
 * Tells the keypad's listener which key was tapped: 0-9 the digits, 10 the left key, 11 the right
 * key, 12 the display (dial); the object is Boolean false (not a long press).
 */
public final class DialKeyClickListener implements View.OnClickListener {
	final DKB_Input keypad;

	public DialKeyClickListener(DKB_Input keypad) {
		this.keypad = keypad;
	}

	@Override
	public final void onClick(View view) {
		int code = keyCode(view);
		// Views that are not keys, and a keypad with no listener, are ignored.
		if (code >= 0 && keypad.listener != null) {
			keypad.listener.onEvent(code, Boolean.FALSE);
		}
	}

	/**
	 * The key's code, -1 for a view that is no key.
	 */
	static int keyCode(View view) {
		int id = view.getId();
		// A key's index in this array is its digit, so the ids must stay in order from 0 to 9.
		int[] digits = { R.id.widgetview_dial_keyboard_key_0, R.id.widgetview_dial_keyboard_key_1,
				R.id.widgetview_dial_keyboard_key_2, R.id.widgetview_dial_keyboard_key_3,
				R.id.widgetview_dial_keyboard_key_4, R.id.widgetview_dial_keyboard_key_5,
				R.id.widgetview_dial_keyboard_key_6, R.id.widgetview_dial_keyboard_key_7,
				R.id.widgetview_dial_keyboard_key_8, R.id.widgetview_dial_keyboard_key_9 };
		// For example, key_7's id matches at index 7 and returns 7.
		for (int i = 0; i < digits.length; i++) {
			if (id == digits[i]) {
				return i;
			}
		}
		if (id == R.id.widgetview_dial_keyboard_key_left) {
			return 10;
		}
		if (id == R.id.widgetview_dial_keyboard_key_right) {
			return 11;
		}
		// Any id that is no key gives -1, which both listeners treat as "not handled".
		return id == R.id.widgetview_dial_keyboard_key_dial ? 12 : -1;
	}
}
