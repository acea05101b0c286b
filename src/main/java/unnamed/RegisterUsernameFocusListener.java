/*
 * Manages the username field's clear icon and validates on blur. When the field gains focus, the
 * icon appears if the trimmed text is non-empty. When it loses focus, the icon is hidden and the
 * text is checked for length and format. A name that passes and differs from the last one checked
 * starts a Presenter that reports through regCallback.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiRegister;

/**
 * RegisterUsernameFocusListener -- Username field focus change listener for UiRegister.
 */
public final class RegisterUsernameFocusListener implements View.OnFocusChangeListener {

    private final UiRegister uiRegister;

    public RegisterUsernameFocusListener(UiRegister register) {
        this.uiRegister = register;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The trimmed text decides visibility, so a field holding only spaces keeps the icon
            // hidden.
            if (!"".equals(UiRegister.getUsernameEdit(uiRegister).getText().toString().trim())) {
                UiRegister.getUsernameClear(uiRegister).setVisibility(View.VISIBLE);
                return;
            }
            UiRegister.getUsernameClear(uiRegister).setVisibility(View.GONE);
        } else {
            UiRegister.getUsernameClear(uiRegister).setVisibility(View.GONE);
            // The untrimmed text is validated here, so spaces count toward the 6-character
            // minimum.
            String username = UiRegister.getUsernameEdit(uiRegister).getText().toString();
            if (!StringUtils.isEmpty(username)) {
                if (username.length() >= 6) {
                    if (!InputValidator.isValid(username)) {
                        ToastDialog toast = uiRegister.getProgressDialog(false);
                        toast.setText(ResourceUtils.getString(R.string.userpassword_var_username_error))
                                .show(2);
                        ResourceUtils.showSoftKeyboard(uiRegister, UiRegister.getUsernameEdit(uiRegister));
                    } else {
                        // The last checked name is remembered, so leaving the field repeatedly
                        // with the same name starts only one check.
                        if (!username.equals(UiRegister.getCheckedUsername(uiRegister))) {
                            UiRegister.setCheckedUsername(uiRegister, username);
                            Presenter presenter = new Presenter();
                            presenter.setCallbacks(uiRegister.regCallback, uiRegister.regCallback);
                            presenter.start();
                        }
                    }
                } else {
                    ToastDialog toast = uiRegister.getProgressDialog(false);
                    toast.setTextRes(R.string.reg_username_errotTip).showFor(2000L);
                }
            }
        }
    }
}
