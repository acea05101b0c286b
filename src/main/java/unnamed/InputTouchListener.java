/*
 * Keeps the field's own touch handling, such as cursor placement, while keeping the soft keyboard
 * shut.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Lets a touch place the cursor in the dial input without opening the soft keyboard: the touch
 * is handled with the input type switched off, and any keyboard shown is hidden again.
 */
public final class InputTouchListener implements View.OnTouchListener {
	final EditText edit;

	public InputTouchListener(EditText edit) {
		this.edit = edit;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int inputType = edit.getInputType();
		// TYPE_NULL for the length of this one touch stops the field asking for the keyboard; the
		// old type is restored right after.
		edit.setInputType(InputType.TYPE_NULL);
		edit.onTouchEvent(event);
		edit.setInputType(inputType);
		InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
		// Consumes the event, so the field's own touch handling does not run a second time.
		return true;
	}
}
