/*
 * Handles UiRegister's messages on its looper. The only code acted on is 14, sent by
 * RegisterKeyboardThread, which toggles the soft keyboard; all codes still reach the superclass
 * handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.evsafen.voip.appUi.activity.UiRegister;

/**
 * RegisterUiHandler -- Handles UI messages for UiRegister.
 */
public final class RegisterUiHandler extends Handler {

    private final UiRegister uiRegister;

    public RegisterUiHandler(UiRegister register) {
        this.uiRegister = register;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 14: {
                // The keyboard is toggled only while the username field is focusable; otherwise
                // message 14 has no effect.
                if (UiRegister.getUsernameEdit(uiRegister).isFocusable()) {
                    InputMethodManager imm = (InputMethodManager) uiRegister.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            }
        }
        super.handleMessage(msg);
    }
}
