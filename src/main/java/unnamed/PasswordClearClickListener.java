/*
 * One listener serves both clear buttons: any view other than clearButton1 empties the confirm
 * field, so it belongs on those two buttons only.
 */
package unnamed;

import android.view.View;

/**
 * Each clear button empties its own password field.
 */
final class PasswordClearClickListener implements View.OnClickListener {
    final UpdatePasswordPage owner;

    PasswordClearClickListener(UpdatePasswordPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.owner.clearButton1) {
            this.owner.newPasswordInput.setText("");
        } else {
            this.owner.confirmPasswordInput.setText("");
        }
    }
}
