/*
 * The thread form writes the body straight to a file under the user app folder and reports through
 * handler, which must be set. The no-argument constructor plus the url field suits loadBitmap,
 * which blocks the caller for the whole fetch. Both open connections through
 * HttpClient.openConnection and read through its gzip-aware stream.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Fetches a URL: as a thread it saves the file (an update package) and reports to handler
 * 506 (obj Integer percent), 507 (obj String saved path) or 508 (failed); loadBitmap() fetches
 * an image in the calling thread.
 */
public final class ImageLoader extends Thread {
    public String url;
    Handler handler;

    public ImageLoader() {
    }

    public ImageLoader(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            // The file is named after the URL's last path segment, or after the URL's cache name
            // plus .apk when there is none.
            String name = Uri.parse(url).getLastPathSegment();
            String path = FileUtil.getFilePath(StorageType.USER, CacheType.App,
                    StringUtils.isEmpty(name) ? FileUtil.getCacheName(url) + ".apk" : name);
            conn = HttpClient.openConnection(url, true);
            // A non-200 status is thrown so that it ends in the same 508 report as network errors.
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLength();
            InputStream in = HttpClient.getInputStream(conn);
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len, shown = -1;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // Long arithmetic keeps done * 100 from overflowing; for example, 250 of 1000
                // bytes gives 25. An unknown length (-1) keeps it at 0.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Sending only on change caps the progress messages at 101.
                if (percent != shown) {
                    shown = percent;
                    handler.sendMessage(handler.obtainMessage(506, Integer.valueOf(percent)));
                }
            }
            in.close();
            out.close();
            // Set to null after closing so that finally does not close it again.
            out = null;
            handler.sendMessage(handler.obtainMessage(507, path));
        } catch (Exception e) {
            ErrorLogger.logError(e);
            handler.sendEmptyMessage(508);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The image at url, or null when it cannot be fetched or decoded. */
    public Bitmap loadBitmap() {
        HttpURLConnection conn = null;
        try {
            conn = HttpClient.openConnection(url, false);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = HttpClient.getInputStream(conn);
            try {
                // decodeStream gives null for data it cannot decode.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
