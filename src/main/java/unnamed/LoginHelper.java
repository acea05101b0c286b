/*
 * Runs a blocking login through LoginApi and reports the outcome as a code: 1 for success, 4 for
 * error 104 on a heavy login, and 2 otherwise. One instance at a time lives in the static instance
 * field. init replaces it and registers a ConnectionReceiver for BRExt.pbAction, and release
 * unregisters it. While active, results are broadcast on that action with the code under
 * "nofince"; otherwise they go to listener.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;

import com.evsafen.voip.platform.BRExt;

public class LoginHelper {
    /**
     * Set by login and cleared by notifyResult before it checks instance, so it is cleared even
     * when the result is dropped.
     */
    public static boolean busy = false;
    public static boolean cancelled = false;
    /** Set when the user leaves the account (switch user, close account). */
    public static boolean relogin = false;
    static LoginHelper instance = null;
    boolean active = false;
    ConnectionReceiver receiver = null;
    public EventCallback listener = null;
    public String account = null;
    public String password = null;

    public static LoginHelper getInstance() {
        return instance;
    }

    public static LoginHelper init(EventCallback listener) {
        // Releasing first ensures an earlier receiver is unregistered before the new instance
        // registers its own.
        release();
        instance = new LoginHelper();
        instance.active = true;
        instance.listener = listener;
        if (instance.receiver == null) {
            instance.receiver = new ConnectionReceiver();
            IntentFilter filter = new IntentFilter(BRExt.pbAction);
            // Priority only changes the delivery order of ordered broadcasts on this action.
            filter.setPriority(100);
            AppGlobals.application.registerReceiver(instance.receiver, filter);
        }
        return instance;
    }

    /**
     * Results outside 1..4 become 2; for example 0 becomes 2. A result that comes after release()
     * is dropped. The listener is called only when active is false.
     */
    private static void notifyResult(int result, String message) {
        if (result <= 0 || result > 4) {
            result = 2;
        }
        busy = false;
        LoginHelper helper = instance;
        if (helper == null) {
            return;
        }
        if (helper.active) {
            Intent intent = new Intent(BRExt.pbAction);
            intent.putExtra("nofince", result);
            if (message != null) {
                intent.putExtra("msg", message);
            }
            BRExt.sendBroadcastSafely(AppGlobals.application, intent);
            return;
        }
        if (helper.listener != null) {
            helper.listener.onEvent(result, message);
        }
    }

    public static void release() {
        if (instance != null) {
            // A failure to unregister is logged, and instance is still cleared below.
            try {
                instance.account = null;
                instance.password = null;
                instance.listener = null;
                if (instance.receiver != null) {
                    AppGlobals.application.unregisterReceiver(instance.receiver);
                    instance.receiver = null;
                }
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
            instance = null;
        }
    }

    public final boolean login(String account, String password, boolean heavy) {
        busy = true;
        cancelled = false;
        this.account = account;
        this.password = password;
        ActivityResult loadResult = LoginApi.login(this.account, this.password, true, true, true);
        if (((Boolean) loadResult.data).booleanValue()) {
            notifyResult(1, null);
            // checkOpenServer runs on a heavy login at most once an hour per account: with a
            // stored time T, it runs once now is past T + 3,600,000 ms, and T is then reset to
            // now.
            if (heavy && System.currentTimeMillis() - (AppInfoPrefs.getLongPref(AppInfoPrefs.getPrefNameFor(this.account), "checkOpenServer") + 3600000L) > 0L) {
                LoginApi.checkOpenServer();
                AppInfoPrefs.putLongPref(AppInfoPrefs.getPrefNameFor(this.account), "checkOpenServer", System.currentTimeMillis());
            }
            Notifier.sendWaitNotice();
        } else if (heavy && loadResult.code != null && loadResult.code.equals(104)) {
            notifyResult(4, loadResult.message.toString());
        } else {
            notifyResult(2, loadResult.message.toString());
        }
        // The return value is always false; callers learn the outcome from notifyResult.
        return false;
    }
}
