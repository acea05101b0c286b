/*
 * Long-press counterpart of DialKeyClickListener, sharing its keyCode mapping.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.DKB_Input;

/**
 * Tells the keypad's listener which key was long pressed, with Boolean true as the object.
 */
public final class DialKeyLongClickListener implements View.OnLongClickListener {
	final DKB_Input keypad;

	public DialKeyLongClickListener(DKB_Input keypad) {
		this.keypad = keypad;
	}

	@Override
	public final boolean onLongClick(View view) {
		int code = DialKeyClickListener.keyCode(view);
		if (code < 0 || keypad.listener == null) {
			// Returning false leaves the press unconsumed, so the view's normal click handling
			// still applies.
			return false;
		}
		keypad.listener.onEvent(code, Boolean.TRUE);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
