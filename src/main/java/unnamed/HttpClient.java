/*
 * request and post both go to execute. It opens a connection through openConnection, adds the gzip
 * and ETag headers, writes a body with writeBody for POSTs, and turns the outcome into an
 * AuthResult. Bodies are built in memory first so their length is known, and responses are read
 * whole and unpacked by getInputStream. ETags live in the http_cache preferences keyed by URL, and
 * a network failure is retried while autoRetry allows.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tordano.packet.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

/**
 * HTTP calls to the app's server over HttpURLConnection (so the JVM proxy settings apply). A
 * request with parameters is a POST (form-urlencoded, or multipart/form-data with files or
 * multipart set); one without is a GET.
 */
public final class HttpClient {
    /**
     * Preferences file holding one ETag per URL, with the URL as the key.
     */
    static final String CACHE_PREFS = "http_cache";
    private static final String BOUNDARY = "----VoipFormBoundary7MA4YWxkTrZu0gW";

    /**
     * HTTP caching by ETag: 0 none; 1 send the stored ETag as If-None-Match (the server may
     * answer 304) and store the new one; 2 only store the new one.
     */
    public int cacheMode = 0;
    /** Try a request up to three times when the network fails. Off for payments and one-shot calls. */
    public boolean autoRetry = true;
    /** Send the parameters as multipart/form-data even without a file. */
    public boolean multipart = false;

    /** GET when params is null or empty, else POST. */
    public AuthResult request(String url, RequestParams params) {
        return execute(url, params, params != null && !params.entries.isEmpty());
    }

    /** Always POST; params may be null. */
    public AuthResult post(String url, RequestParams params) {
        return execute(url, params, true);
    }

    private AuthResult execute(String url, RequestParams params, boolean isPost) {
        Context context = AppGlobals.getAppContext();
        // With caching off, or with no app context, cache stays null and no ETag is read or
        // stored.
        SharedPreferences cache = cacheMode != 0 && context != null ? context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE) : null;
        int error = R.string.http_network_error;
        // Three attempts with autoRetry, else one. Only I/O failures loop; every HTTP answer
        // returns at once.
        for (int attempt = autoRetry ? 3 : 1; attempt > 0; attempt--) {
            HttpURLConnection conn = null;
            try {
                conn = openConnection(url, false);
                // The response is unpacked below in getInputStream when the server marks it gzip.
                conn.setRequestProperty("Accept-Encoding", "gzip");
                String tag = cacheMode == 1 && cache != null ? cache.getString(url, null) : null;
                if (tag != null) {
                    conn.setRequestProperty("If-None-Match", tag);
                }
                if (isPost) {
                    writeBody(conn, params, multipart || (params != null && params.hasFile));
                }
                int code = conn.getResponseCode();
                // Any other status, including 304 after If-None-Match, returns its code with null
                // text and is not retried, so a 304 caller gets no body here.
                if (code != 200) {
                    return new AuthResult(code, null, ResourceUtils.getString(R.string.http_network_response), url);
                }
                String text = new String(readAll(getInputStream(conn)), "UTF-8");
                String newTag = conn.getHeaderField("ETag");
                if (cache != null && newTag != null) {
                    // commit writes synchronously, so the tag is stored before the result returns;
                    // modes 1 and 2 both store it.
                    cache.edit().putString(url, newTag).commit();
                }
                return new AuthResult(code, text, ResourceUtils.getString(R.string.http_network_response), url);
            } catch (SocketTimeoutException e) {
                error = R.string.http_network_timerout;
            } catch (IOException e) {
                error = R.string.http_network_error;
                ErrorLogger.logError(e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Reached only when every attempt failed: code 0 and the message of the last failure.
        return new AuthResult(0, null, ResourceUtils.getString(error), url);
    }

    private static void writeBody(HttpURLConnection conn, RequestParams params, boolean asMultipart) throws IOException {
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (asMultipart) {
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            if (params != null) {
                for (ParamEntry e : params.entries) {
                    // Each part is the boundary line, a Content-Disposition header, a blank line,
                    // the value, then CRLF.
                    StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n");
                    head.append("Content-Disposition: form-data; name=\"").append(e.name).append('"');
                    if (e.isFile) {
                        // Only the file's last path component is sent as the filename; binary
                        // picks the part's Content-Type.
                        head.append("; filename=\"").append(new File(e.value).getName()).append("\"\r\n");
                        head.append("Content-Type: ").append(e.binary ? "application/octet-stream" : "text/plain; charset=UTF-8");
                    }
                    body.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
                    if (e.isFile) {
                        // The whole file is read into the body buffer, so a large file takes that
                        // much memory.
                        body.write(readAll(new FileInputStream(e.value)));
                    } else if (e.value != null) {
                        body.write(e.value.getBytes("UTF-8"));
                    }
                    body.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The closing boundary adds two trailing dashes and ends the body, also when there are
            // no params.
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (ParamEntry e : params.entries) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // URLEncoder turns a space into + and a null value becomes empty; for example,
                    // name "a b" with a null value gives a+b=.
                    form.append(URLEncoder.encode(e.name, "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.value == null ? "" : e.value, "UTF-8"));
                }
            }
            body.write(form.toString().getBytes("UTF-8"));
        }
        // The fixed length sets Content-Length and stops the connection from buffering or chunking
        // the body.
        conn.setFixedLengthStreamingMode(body.size());
        OutputStream out = conn.getOutputStream();
        try {
            body.writeTo(out);
        } finally {
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }

    /** The User-Agent sent with every request and by the app's web views. */
    public static String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") VoipClient/" + AppUtils.getVersionName();
    }

    /**
     * Opens a connection with the app's User-Agent and timeouts (connect AppGlobals.timeoutMs, read
     * AppGlobals.getTimeout(ext)).
     */
    public static HttpURLConnection openConnection(String url, boolean ext) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(AppGlobals.timeoutMs);
        // ext picks the read timeout; downloads in ImageLoader pass true.
        conn.setReadTimeout(AppGlobals.getTimeout(ext));
        // The platform response cache is off; ETag caching is done by hand in execute.
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("User-Agent", getUserAgent());
        conn.setRequestProperty("Accept-Charset", AppGlobals.DEFAULT_CHARSET);
        return conn;
    }

    /** The response stream, unpacked when the server sent it gzip-encoded. */
    public static InputStream getInputStream(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        // getContentEncoding reflects the response header, so plain responses pass through
        // untouched.
        return "gzip".equalsIgnoreCase(conn.getContentEncoding()) ? new GZIPInputStream(in) : in;
    }
}
