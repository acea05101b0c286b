/*
 * Shows or masks both password fields together as the show box changes. Checked swaps in
 * HideReturnsTransformationMethod so the text is plain; unchecked swaps in
 * PasswordTransformationMethod, which masks it.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final UpdatePasswordPage owner;

    PasswordVisibilityListener(UpdatePasswordPage page) {
        this.owner = page;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        if (isChecked) {
            this.owner.newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.owner.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.owner.newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.owner.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts each cursor at the end of its text after the transformation changes, so new typing
        // is appended.
        this.owner.newPasswordInput.setSelection(this.owner.newPasswordInput.length());
        this.owner.confirmPasswordInput.setSelection(this.owner.confirmPasswordInput.length());
    }
}
