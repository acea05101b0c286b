package unnamed;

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
                if (UiRegister.getUsernameEdit(uiRegister).isFocusable()) {
                    InputMethodManager imm = (InputMethodManager) uiRegister.getSystemService("input_method");
                    imm.toggleSoftInput(0, 2);
                }
                break;
            }
        }
        super.handleMessage(msg);
    }
}
