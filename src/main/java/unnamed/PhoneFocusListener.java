/*
 * Shows the phone field's clear button only while the field has focus and holds non-blank text;
 * losing focus always hides it.
 */
package unnamed;

import android.view.View;

final class PhoneFocusListener implements View.OnFocusChangeListener {
    final BindPhoneView owner;

    PhoneFocusListener(BindPhoneView bindPhoneView) {
        this.owner = bindPhoneView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The text is trimmed, so a field holding only spaces counts as empty here.
            if ("".equals(this.owner.phoneInput.getText().toString().trim())) {
                this.owner.clearPhoneButton.setVisibility(View.GONE);
            } else {
                this.owner.clearPhoneButton.setVisibility(View.VISIBLE);
            }
        } else {
            this.owner.clearPhoneButton.setVisibility(View.GONE);
        }
    }
}
