/*
 * Builds paths for cached files and does small file chores on them. Every path starts at
 * getBaseDir, which picks external or internal app storage again on each call, so the same name
 * can resolve to another folder if the card state changes. getDirPath then appends the lower-cased
 * storage and cache type names and makes the folder, and getFilePath, getFile, getCachedPath and
 * readFile all go through it. Text reads are handed to FileVerifier, while saveBitmap and
 * getTempFilePath work on their own.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Where cached files live: [app storage]/user/[text|app|image]/name. App storage is the external
 * app folder while the SD card is mounted, else the internal one.
 */
public final class FileUtil {

    private static File getBaseDir() {
        Context context = AppGlobals.getAppContext();
        // getExternalFilesDir can return null even while the card is mounted, so the internal
        // folder is the fallback in both cases.
        File base = isSdCardMounted() ? context.getExternalFilesDir(null) : null;
        return base != null ? base : context.getFilesDir();
    }

    /** The folder for this kind of file, created if missing, ending with a separator. */
    public static String getDirPath(StorageType storage, CacheType type) {
        // Locale.US keeps the lower-casing the same on every device; for example USER and App give
        // base/user/app.
        File dir = new File(getBaseDir(), storage.name().toLowerCase(Locale.US) + File.separator + type.name().toLowerCase(Locale.US));
        // Called on every path lookup, so even a read-only query may create the folder.
        FileVerifier.createDir(dir.getPath());
        return dir.getPath() + File.separator;
    }

    /** Path of the named file in that folder, whether or not it exists. */
    public static String getFilePath(StorageType storage, CacheType type, String name) {
        return getDirPath(storage, type) + name;
    }

    public static File getFile(StorageType storage, CacheType type, String name) {
        return new File(getFilePath(storage, type, name));
    }

    /** Path of the named file when it exists (and holds data, with nonEmpty); null otherwise. */
    public static String getCachedPath(StorageType storage, CacheType type, String name, boolean nonEmpty) {
        // An empty name returns null at once instead of testing the folder path itself.
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        String path = getFilePath(storage, type, name);
        return FileVerifier.exists(path, nonEmpty) ? path : null;
    }

    /** The text of the named file, or null. */
    public static String readFile(StorageType storage, CacheType type, String name) {
        return FileVerifier.read(getFilePath(storage, type, name));
    }

    /** The cache file name for a URL or remote path: MD5 hex of it; "" when empty. */
    public static String getCacheName(String url) {
        return StringUtils.isEmpty(url) ? "" : CipherUtil.sign(url);
    }

    /** A fresh file path for temporary upload data. */
    public static String getTempFilePath() {
        // The file is not created here; nanoTime keeps the names from different calls apart.
        return new File(AppGlobals.getAppContext().getCacheDir(), "upload_" + System.nanoTime() + ".tmp").getPath();
    }

    public static boolean deleteFile(String path) {
        // False for an empty path, a missing file, or a delete that fails.
        return !StringUtils.isEmpty(path) && new File(path).delete();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Saves the bitmap as PNG (quality as given, which PNG ignores); false on failure. */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The stream is closed in finally after compress returns, and an error while closing
            // is ignored.
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            ErrorLogger.logError(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
