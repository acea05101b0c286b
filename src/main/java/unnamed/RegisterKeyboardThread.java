/*
 * Waits 500 ms off the UI thread, then posts message 14 to UiRegister's handler; RegisterUiHandler
 * treats 14 as the request to open the keyboard.
 */
package unnamed;

import android.os.SystemClock;

import com.evsafen.voip.appUi.activity.UiRegister;

/**
 * RegisterKeyboardThread -- Shows keyboard after a delay.
 */
public final class RegisterKeyboardThread extends Thread {

    private final UiRegister uiRegister;

    public RegisterKeyboardThread(UiRegister register) {
        this.uiRegister = register;
    }

    @Override
    public void run() {
        SystemClock.sleep(500L);
        uiRegister.handler.sendEmptyMessage(14);
    }
}
