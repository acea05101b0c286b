/*
 * Toggles the phone clear button on each text change: it is visible whenever the field holds any
 * text and hidden when it is empty. Unlike PhoneFocusListener, it neither trims nor checks focus,
 * so typing only spaces shows the button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PhoneTextWatcher implements TextWatcher {
    final BindPhoneView owner;

    PhoneTextWatcher(BindPhoneView bindPhoneView) {
        this.owner = bindPhoneView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence == null || "".equals(charSequence.toString())) {
            this.owner.clearPhoneButton.setVisibility(View.GONE);
        } else {
            this.owner.clearPhoneButton.setVisibility(View.VISIBLE);
        }
    }
}
