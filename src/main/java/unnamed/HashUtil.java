/*
 * hash and decode are inverses for any text, and NO_WRAP keeps the output on one line.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The app's reversible wire encoding shared with the server: UTF-8 text as standard Base64
 * (no line breaks).
 */
public final class HashUtil {

    /** Encodes text for the server; null gives "". */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Decodes a value the server encoded with hash(); empty or invalid input gives "". */
    public static String decode(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
