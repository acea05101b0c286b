/*
 * Static helpers for server traffic. encrypt and encryptForUrl delegate to HashUtil, and sign
 * makes an MD5 hex digest. decodeAddress Base64-decodes addresses through a cache shared by all
 * threads, which reset() empties.
 */
package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Encodes values sent to the server (Base64, as HashUtil) and signs requests (MD5 hex).
 */
public final class CipherUtil {
    /** Server addresses already decoded, dropped by reset(). */
    private static final HashMap<String, String> addresses = new HashMap<String, String>();

    /** Encodes a secret value (card number, password, contact data) for the server. */
    public static String encrypt(String text) {
        return HashUtil.hash(text);
    }

    /** encrypt(), then URL-encoded so it can stand in a query string. */
    public static String encryptForUrl(String text) {
        try {
            // An encoding failure gives "" rather than throwing.
            return URLEncoder.encode(encrypt(text), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text; the server recomputes it from the same fields. */
    public static String sign(String text) {
        try {
            // Null text is signed as the empty string.
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first; masking with 0xF turns -1
                // into "ff", so 16 bytes always give 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Decodes a server address (host or IP) that the server sent encoded; throws on invalid input.
     */
    public static String decodeAddress(String address) {
        // Empty input gives "" and is never cached.
        if (StringUtils.isEmpty(address)) {
            return "";
        }
        // The lock covers both lookup and insert, so two threads decoding one address store a
        // single value.
        synchronized (addresses) {
            String host = addresses.get(address);
            if (host == null) {
                // Decoded with NO_WRAP and trimmed; invalid Base64 throws IllegalArgumentException
                // before anything is cached.
                host = new String(android.util.Base64.decode(address, android.util.Base64.NO_WRAP), StandardCharsets.UTF_8).trim();
                addresses.put(address, host);
            }
            return host;
        }
    }

    /** Forgets decoded addresses, so the next session decodes its server list afresh. */
    public static void reset() {
        synchronized (addresses) {
            addresses.clear();
        }
    }
}
