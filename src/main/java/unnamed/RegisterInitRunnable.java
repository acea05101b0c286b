/*
 * Prepares the register form. When PhoneInfo yields a number, it formats that number into the
 * username field and moves the cursor to its end. It then makes sure the soft keyboard is showing.
 */
package unnamed;

import android.widget.EditText;

import com.evsafen.voip.appUi.activity.UiRegister;

/**
 * RegisterInitRunnable -- Initializes the register form.
 */
public final class RegisterInitRunnable implements Runnable {

    private final UiRegister uiRegister;

    public RegisterInitRunnable(UiRegister register) {
        this.uiRegister = register;
    }

    @Override
    public void run() {
        String phoneNumber = PhoneInfo.getNumber();
        if (!StringUtils.isEmpty(phoneNumber)) {
            EditText usernameEdit = UiRegister.getUsernameEdit(uiRegister);
            usernameEdit.setText(NumberValidator.format(phoneNumber));
            try {
                // Any exception from placing the cursor is ignored, leaving the prefilled text in
                // place.
                usernameEdit.setSelection(usernameEdit.getText().length());
            } catch (Exception ignored) {
            }
        }

        KeyboardHelper keyboard = KeyboardHelper.of(uiRegister).init();
        // The keyboard is shown only if it is not already visible.
        if (!keyboard.isShown()) {
            keyboard.show();
        }
    }
}
