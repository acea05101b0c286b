/*
 * Keeps the username clear icon in step with typing: it is visible whenever the field holds any
 * text and gone when the field is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evsafen.voip.appUi.activity.UiRegister;

/**
 * RegisterUsernameTextWatcher -- Shows/hides the username clear button on text change.
 */
public final class RegisterUsernameTextWatcher implements TextWatcher {

    private final UiRegister uiRegister;

    public RegisterUsernameTextWatcher(UiRegister register) {
        this.uiRegister = register;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unlike the focus listener, the text is not trimmed here, so a field holding only a space
        // still shows the icon.
        if (s == null || "".equals(s.toString())) {
            UiRegister.getUsernameClear(uiRegister).setVisibility(View.GONE);
        } else {
            UiRegister.getUsernameClear(uiRegister).setVisibility(View.VISIBLE);
        }
    }
}
