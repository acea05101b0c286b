/*
 * Creates a random token once per install and stores it in the private app_info prefs under
 * push_token, so every later call returns the same value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Token that identifies this installation to the server (sent at login for push delivery).
 */
public final class TokenUtil {

    /** Returns the stored token, creating and storing one on first use. */
    public static String getToken(Context context) {
        if (context == null) {
            // Without a context nothing can be read or stored, so the caller gets an empty string.
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        String token = prefs.getString("push_token", null);
        if (StringUtils.isEmpty(token)) {
            // This is a random UUID with its four dashes removed, which leaves 32 hex characters.
            token = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the token is stored before it is returned.
            prefs.edit().putString("push_token", token).commit();
        }
        return token;
    }
}
