/*
 * Wraps one HTTP answer. The constructor parses the body only for status 200, and success depends
 * on that parse alone. getCode and isSuccess then read the server's own result from the parsed
 * envelope, and getMessage falls back to errorMessage when nothing was parsed. setInvalid links
 * the answer back to the HttpClient cache preferences through cacheKey.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * A server answer. The envelope is one JSON object: "code" ("0" = success), "msg" (text to show)
 * and the data keys at its top level, e.g. {"code":"0","msg":"ok","userid":12}.
 */
public final class AuthResult {
    /** True when the request went through: HTTP 200 with a JSON object. Says nothing of the server code. */
    public boolean success;
    /** HTTP status code; 304 = not modified since the copy cached locally; 0 = no answer. */
    public int code;
    /** The raw answer text (the whole envelope), as callers cache it to files. */
    public String body;
    /** Text to show when the request did not go through (success false); null otherwise. */
    public String errorMessage;
    private final JSONObject data;
    /**
     * The preference key of this request's stored validator; it may be null, and then setInvalid
     * does nothing.
     */
    private final String cacheKey;

    AuthResult(int code, String body, String errorMessage, String cacheKey) {
        this.code = code;
        this.body = body;
        this.cacheKey = cacheKey;
        // Any other status, including 304, leaves data null, so a not-modified answer counts as
        // not succeeded here, and callers must read their cached copy.
        this.data = code == 200 ? JsonUtil.parseObject(body) : null;
        this.success = data != null;
        // The passed error text is dropped on success, so getMessage never mixes it with the
        // server's msg.
        this.errorMessage = success ? null : errorMessage;
    }

    /** The whole envelope; data keys sit at its top level. Null when success is false. */
    public JSONObject getData() {
        return data;
    }

    /** The server's result code, "0" on success; "" when there is none. */
    public String getCode() {
        return JsonUtil.getString(data, "code", "");
    }

    /** The server's message ("msg"), or errorMessage when the request did not go through. */
    public String getMessage() {
        return success ? JsonUtil.getString(data, "msg", "") : errorMessage;
    }

    /** True when the request went through and the server code is "0". */
    public boolean isSuccess() {
        return success && "0".equals(getCode());
    }

    /**
     * Marks this answer unusable (it could not be parsed or cached): the stored HTTP validator is
     * dropped, so the next cached request gets the full answer again instead of a 304.
     */
    public void setInvalid(boolean invalid) {
        Context context = AppGlobals.getAppContext();
        // Only a true flag clears anything; setInvalid(false) and a missing context or key leave
        // the stored validator in place.
        if (invalid && cacheKey != null && context != null) {
            // commit writes synchronously, so the key is gone when this call returns.
            context.getSharedPreferences(HttpClient.CACHE_PREFS, Context.MODE_PRIVATE).edit().remove(cacheKey).commit();
        }
    }
}
