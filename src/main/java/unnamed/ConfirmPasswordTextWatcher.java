/*
 * Watches UpdatePasswordPage's confirm field and toggles that page's clearButton2 from
 * onTextChanged; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The second clear button is visible only while the confirm field holds text.
 */
final class ConfirmPasswordTextWatcher implements TextWatcher {
    /**
     * clearButton2 must be set on this page before the first text change.
     */
    final UpdatePasswordPage owner;

    ConfirmPasswordTextWatcher(UpdatePasswordPage page) {
        this.owner = page;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Null text counts as empty and hides the button.
        String text = (charSequence == null ? "" : charSequence.toString());

        // Whitespace counts as text, so " " shows the button.
        if (text.equals("")) {
            // The visibility only changes when it needs to.
            if (this.owner.clearButton2.getVisibility() == View.VISIBLE) {
                this.owner.clearButton2.setVisibility(View.GONE);
            }
        } else if (this.owner.clearButton2.getVisibility() != View.VISIBLE) {
            this.owner.clearButton2.setVisibility(View.VISIBLE);
        }
    }
}
