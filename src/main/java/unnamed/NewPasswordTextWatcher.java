/*
 * Keeps clearButton1 in step with the new-password field: UpdatePasswordPage registers this
 * watcher, and every edit re-checks whether the field is empty, then hides or shows the button;
 * the before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The first clear button is visible only while the new-password field holds text.
 */
final class NewPasswordTextWatcher implements TextWatcher {
    /**
     * The page whose clearButton1 this watcher shows and hides.
     */
    final UpdatePasswordPage owner;

    NewPasswordTextWatcher(UpdatePasswordPage page) {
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

        // Only a truly empty field hides the button, so a field holding just spaces still counts
        // as text and keeps it shown.
        if (text.equals("")) {
            // The visibility is checked first, so it only changes when it needs to.
            if (this.owner.clearButton1.getVisibility() == View.VISIBLE) {
                this.owner.clearButton1.setVisibility(View.GONE);
            }
        } else if (this.owner.clearButton1.getVisibility() != View.VISIBLE) {
            this.owner.clearButton1.setVisibility(View.VISIBLE);
        }
    }
}
