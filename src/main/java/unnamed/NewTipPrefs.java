/*
 * Keeps per-feature "new" flags, and an optional string per flag, in the private preferences file
 * "app_new_tip", keyed by TipKey constant names. Each method opens the file on first use and
 * caches it in prefs, and every error is logged and turned into false or the default. resetTips
 * clears a fixed set of flags once per app version.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class NewTipPrefs {
    private static SharedPreferences prefs = null;

    /**
     * The string is stored under name + "_value". A null value keeps the old one. Writes commit
     * synchronously, and the commit result is returned.
     */
    public static boolean setTipWithValue(TipKey tip, boolean isNew, String value) {
        try {
            if (prefs == null) {
                prefs = AppGlobals.application.getSharedPreferences("app_new_tip", Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(tip.name(), isNew);
            if (value != null) {
                edit.putString(tip.name() + "_value", value);
            }
            return edit.commit();
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return false;
        }
    }

    public static boolean getTip(TipKey tip) {
        try {
            if (prefs == null) {
                prefs = AppGlobals.application.getSharedPreferences("app_new_tip", Context.MODE_PRIVATE);
            }
            // A flag that was never written reads as false.
            return prefs.getBoolean(tip.name(), false);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return false;
        }
    }

    public static boolean setTip(TipKey tip, boolean isNew) {
        // Passing null keeps any stored "_value" string, so only the flag changes.
        return setTipWithValue(tip, isNew, null);
    }

    public static String getTipValue(TipKey tip, String defValue) {
        try {
            if (prefs == null) {
                prefs = AppGlobals.application.getSharedPreferences("app_new_tip", Context.MODE_PRIVATE);
            }
            // defValue is returned both when nothing is stored and when reading fails.
            return prefs.getString(tip.name() + "_value", defValue);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return defValue;
        }
    }

    /**
     * Returns false without writing when this version has already reset; otherwise it returns the
     * commit result.
     */
    public static boolean resetTips() {
        try {
            if (prefs == null) {
                prefs = AppGlobals.application.getSharedPreferences("app_new_tip", Context.MODE_PRIVATE);
            }
            String versionName = AppUtils.getVersionName();
            if ("".equals(versionName) || versionName == null) {
                // When the version name is unavailable, the fixed name "2.0.2" serves as the
                // marker key.
                versionName = "2.0.2";
            }
            // The version name itself is the marker key, stored in the same file as the tip flags,
            // so a new version name finds no marker and resets again.
            if (prefs.getBoolean(versionName, false)) {
                return false;
            }
            SharedPreferences.Editor edit = prefs.edit();
            // Only these eleven flags are cleared; other TipKey flags and every "_value" string
            // keep their stored values.
            edit.putBoolean(TipKey.TarContact.name(), false);
            edit.putBoolean(TipKey.TarDial.name(), false);
            edit.putBoolean(TipKey.TarSetting.name(), false);
            edit.putBoolean(TipKey.Set_More_About.name(), false);
            edit.putBoolean(TipKey.Set_More_AreaCode.name(), false);
            edit.putBoolean(TipKey.Set_More_Dial.name(), false);
            edit.putBoolean(TipKey.Set_More_Help.name(), false);
            edit.putBoolean(TipKey.Set_More_GetMoney.name(), false);
            edit.putBoolean(TipKey.Set_More_QueryAccout.name(), false);
            edit.putBoolean(TipKey.Set_More_Update.name(), false);
            edit.putBoolean(TipKey.Set_More_UserManager.name(), false);
            edit.putBoolean(versionName, true);
            return edit.commit();
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return false;
        }
    }
}
