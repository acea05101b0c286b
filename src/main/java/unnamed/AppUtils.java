/*
 * Static helpers for the app's UI and device queries: they build ConfirmDialog, ToastDialog and
 * ActionSheetDialog instances, attach the callback classes that decide what each button does, and
 * show them at once. Other helpers read Build fields, the package's version name and code, and
 * whether VoipService is running, all through the application context held in
 * AppGlobals.application. The class keeps no state of its own. The dialog helpers that return a
 * boolean report whether showing succeeded, while the rest log or swallow exceptions instead of
 * throwing.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.platform.VoipService;

import java.util.ArrayList;

public final class AppUtils {
    public static boolean isVoipServiceRunning() {
        if (AppGlobals.application != null) {
            // getRunningServices returns at most the given count, so only 30 running services are
            // checked, and a VoipService beyond that count is reported as not running.
            ArrayList<ActivityManager.RunningServiceInfo> runningServiceInfos = (ArrayList) ((ActivityManager) AppGlobals.application.getSystemService("activity")).getRunningServices(30);
            for (int i = 0; i < runningServiceInfos.size(); i++) {
                // Matching uses the fully qualified class name, so a different service class with
                // the same simple name does not count.
                if (runningServiceInfos.get(i).service.getClassName().equals(VoipService.class.getName())) {
                    return true;
                }
            }
            return false;
        }
        // Before AppGlobals.application is set, the answer is false without querying the system.
        return false;
    }

    /**
     * OK opens the wireless settings screen through SettingsResultListener, which reports
     * requestCode to listener; the dialog is returned so the caller can dismiss it.
     */
    public static ConfirmDialog showSettingsDialog(final Activity activity, final EventCallback listener, final int nofince) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setIconMode(DialogStyle.ALERT);
        confirmDialog.setTitle(R.string.diao_title_string);
        confirmDialog.setMessageRes(R.string.http_setting_no_open);
        confirmDialog.setButtons(ButtonLayoutMode.OK_CANCEL, new SettingsResultListener(activity, listener, nofince));
        // DialogCancelListener calls its listener without a null check, so it is attached only
        // when there is a listener to receive the cancel event.
        if (listener != null) {
            confirmDialog.setOnCancelListener(new DialogCancelListener(listener, nofince));
        }
        confirmDialog.setButtonLabels(ResourceUtils.getString(R.string.dialog_setting), ResourceUtils.getString(R.string.dialog_cancel));
        confirmDialog.show();
        return confirmDialog;
    }

    public static void showUnsupportedDialog(Context context) {
        try {
            // Any failure while building or showing the dialog is logged, and the method returns
            // normally.
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessageRes(R.string.doesnot_support_function);
            dialog.setCancelable(true);
            dialog.setButtons(ButtonLayoutMode.OK_ONLY, null);
            dialog.show();
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    public static String getBuildField(String str) {
        String value = null;
        try {
            // Class.forName on Build's own name yields Build.class itself; the field is static, so
            // the object passed to get is ignored.
            Class buildClass = Class.forName(Build.class.getName());
            // A missing field, or one that is not a String, throws and leaves value null.
            value = (String) buildClass.getField(str).get(buildClass);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * v must be a TextView, or the cast throws.
     */
    public static void setTextColorRes(View v, int colorRes, Context context) {
        ((TextView) v).setTextColor(context.getResources().getColor(colorRes));
    }

    public static void showToast(Context context, String msg) {
        try {
            // A null message is shown as "-" rather than being passed to the toast.
            String text = msg == null ? "-" : msg;
            ToastDialog toastPopup = new ToastDialog(context, false);
            toastPopup.setText(text);
            // The toast stays up for 2000 ms; failures here are dropped without logging.
            toastPopup.showFor(2000L);
        } catch (Exception e) {
        }
    }

    public static void showErrorDialog(Context context, String errMsg) {
        try {
            // Unlike showUnsupportedDialog, failures here are neither logged nor rethrown.
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTitle(R.string.diao_title_string);
            dialog.setMessage(errMsg);
            dialog.setCancelable(true);
            dialog.setButtons(ButtonLayoutMode.OK_ONLY, null);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the same title and message as showSettingsDialog, but OK only starts the settings
     * screen, and nothing is reported back.
     */
    public static ConfirmDialog showNoWirelessDialog(final Context context) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setIconMode(DialogStyle.ALERT);
        confirmDialog.setTitle(R.string.diao_title_string);
        confirmDialog.setMessageRes(R.string.http_setting_no_open);
        confirmDialog.setButtons(ButtonLayoutMode.OK_CANCEL, new WirelessSettingsListener(context));
        confirmDialog.setButtonLabels(ResourceUtils.getString(R.string.dialog_setting), ResourceUtils.getString(R.string.dialog_cancel));
        confirmDialog.show();
        return confirmDialog;
    }

    public static void showAddContactDialog(Context context, String phone) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context);
        ArrayList options = new ArrayList<>();
        // Option ids 1 and 2 tell ContactActionHandler which choice was made for phone.
        options.add(new ContactOption(1, context.getString(R.string.contact_add_new)));
        options.add(new ContactOption(2, context.getString(R.string.contact_add_already)));
        actionSheetDialog.setOptions(options, true);
        actionSheetDialog.setCallback(new ContactActionHandler(phone));
        actionSheetDialog.show();
    }

    public static void showOldVersionDialog(Context context) {
        try {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessageRes(R.string.doesnot_support_version);
            dialog.setCancelable(true);
            dialog.setButtons(ButtonLayoutMode.OK_ONLY, null);
            dialog.show();
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    public static void startServiceCompat(Context context, Intent intent) {
        // From Android 8.0 on, a service started while the app is in the background must use
        // startForegroundService and then call startForeground promptly, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Builds a ';'-separated list of tagged values, for example "-c:X;-p:Y;-m:Z;-b:B;-id:I;-n:no"
     * when no channel is set. Each value has its own try block, so one failing field does not drop
     * the rest. A null from getBuildField is appended as the text "null".
     */
    public static StringBuilder getDeviceInfo(boolean detailed) {
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("-c:");
        try {
            deviceInfo.append(getBuildField("MANUFACTURER"));
        } catch (Exception e) {
        }
        deviceInfo.append(";-p:");
        try {
            deviceInfo.append(Build.PRODUCT);
        } catch (Exception e2) {
        }
        deviceInfo.append(";-m:");
        try {
            deviceInfo.append(Build.MODEL);
        } catch (Exception e3) {
        }
        deviceInfo.append(";-b:");
        try {
            deviceInfo.append(Build.BOARD);
        } catch (Exception e4) {
        }
        deviceInfo.append(";-id:");
        try {
            deviceInfo.append(Build.ID);
        } catch (Exception e5) {
        }
        deviceInfo.append(";-n:").append(ChannelInfo.channel == null ? "no" : ChannelInfo.channel);
        if (detailed) {
            // The detailed part starts on new lines and adds the API level string, the release
            // name, getVersionCode() and the product id.
            deviceInfo.append("\n;-sdk:").append(Build.VERSION.SDK).append(";-sdkname:").append(Build.VERSION.RELEASE).append("\n;-client:").append(getVersionCode()).append("\n;-channel:").append(SessionState.getProductId());
        }
        return deviceInfo;
    }

    public static String getVersionName() {
        try {
            // Any failure, including an unset application, yields an empty string.
            return AppGlobals.application.getPackageManager().getPackageInfo(AppGlobals.application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode() {
        try {
            // Any failure yields 0, which getDeviceInfo then reports as the client version.
            return AppGlobals.application.getPackageManager().getPackageInfo(AppGlobals.application.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The phone text is both the message and the dialog target, and RechargeResultCallback
     * receives paymark. The result is true once show() returns, and false if any step threw.
     */
    public static boolean showMessageDialog(Activity activity, int paymark, String phone, EventCallback listener) {
        try {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setIconMode(DialogStyle.ALERT);
            dialog.setTarget(phone);
            dialog.setCancelable(true);
            dialog.markDismissHandled();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitle(R.string.diao_title_string);
            dialog.setMessage(phone);
            dialog.setButtons(ButtonLayoutMode.OK_CANCEL, new RechargeResultCallback(paymark, activity, listener));
            dialog.show();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean showBindDialog(Activity activity, String phone, EventCallback listener) {
        try {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitle(R.string.diao_title_string);
            dialog.setMessage(phone);
            dialog.setCancelable(true);
            // BindPhoneListener opens the bind screen on OK and then reports the dialog target to
            // listener.
            dialog.setButtons(ButtonLayoutMode.OK_CANCEL, new BindPhoneListener(activity, listener));
            dialog.setButtonLabels(ResourceUtils.getString(R.string.dialog_bind), ResourceUtils.getString(R.string.dialog_cancel));
            dialog.show();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
