/*
 * Shows the username clear button only while the field has focus and holds non-blank text; losing
 * focus always hides it.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.UiLogin;

/**
 * LoginUsernameFocusListener -- Shows/hides the username delete button on focus change.
 */
public final class LoginUsernameFocusListener implements View.OnFocusChangeListener {

    private final UiLogin uiLogin;

    public LoginUsernameFocusListener(UiLogin login) {
        this.uiLogin = login;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // trim makes a name of only spaces count as blank here. The text watcher, by contrast,
            // shows the button for any character.
            if (!"".equals(UiLogin.getUsernameEdit(uiLogin).getText().toString().trim())) {
                UiLogin.getUsernameDelete(uiLogin).setVisibility(View.VISIBLE);
                return;
            }
            UiLogin.getUsernameDelete(uiLogin).setVisibility(View.GONE);
        } else {
            UiLogin.getUsernameDelete(uiLogin).setVisibility(View.GONE);
        }
    }
}
