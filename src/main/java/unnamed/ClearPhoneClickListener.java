/*
 * Empties the stored phone and the phone field and hides the clear button, so the next request or
 * confirm reads a new number.
 */
package unnamed;

import android.view.View;

final class ClearPhoneClickListener implements View.OnClickListener {
    final BindPhoneView owner;

    ClearPhoneClickListener(BindPhoneView bindPhoneView) {
        this.owner = bindPhoneView;
    }

    @Override
    public final void onClick(View v) {
        this.owner.phone = "";
        this.owner.phoneInput.setText("");
        this.owner.clearPhoneButton.setVisibility(View.GONE);
    }
}
