/*
 * Shows the password clear button only while the field has focus and holds non-blank text; losing
 * focus always hides it.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.UiLogin;

/**
 * LoginPasswordFocusListener -- Shows/hides the password delete button on focus change.
 */
public final class LoginPasswordFocusListener implements View.OnFocusChangeListener {

    private final UiLogin uiLogin;

    public LoginPasswordFocusListener(UiLogin login) {
        this.uiLogin = login;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // trim makes a password of only spaces count as blank here. The text watcher, by
            // contrast, shows the button for any character.
            if (!"".equals(UiLogin.getPwdEdit(uiLogin).getText().toString().trim())) {
                UiLogin.getPwdDelete(uiLogin).setVisibility(View.VISIBLE);
                return;
            }
            UiLogin.getPwdDelete(uiLogin).setVisibility(View.GONE);
        } else {
            UiLogin.getPwdDelete(uiLogin).setVisibility(View.GONE);
        }
    }
}
