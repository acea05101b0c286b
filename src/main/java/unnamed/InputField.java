/*
 * Subclasses provide both abstract callbacks. afterTextChanged passes this field itself, so the
 * callbacks can read its position, type, isPassword and tipView.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Watches one input of a list item: each change is handed on with the item position, then the
 * item's label is rebuilt.
 */
public abstract class InputField implements TextWatcher {
	/** The view given with the input (its clear button). */
	public final View targetView;
	public int position;
	public int type;
	public boolean isPassword;
	public TextView tipView;

	public InputField(EditText editText, View targetView) {
		this.targetView = targetView;
	}

	public abstract void updateLabel(InputField input);

	public abstract void onTextChanged(InputField input, String value);

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit with the whole text; the value is handed on before the label is
		// rebuilt.
		onTextChanged(this, s.toString());
		updateLabel(this);
	}
}
