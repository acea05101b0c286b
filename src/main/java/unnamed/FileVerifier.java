/*
 * Low-level file helpers shared by FileUtil and others. exists guards read, and write makes the
 * parent folder before replacing the file. Both log I/O errors and map them to null or false, and
 * text is UTF-8 in both directions.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Checks, reads and writes cache files (UTF-8 text).
 */
public final class FileVerifier {

    /** True when path names a file; with nonEmpty, only when it also holds data. */
    public static boolean exists(String path, boolean nonEmpty) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // isFile is false for folders and missing paths; an empty file passes only when nonEmpty
        // is false.
        return file.isFile() && (!nonEmpty || file.length() > 0);
    }

    /** The file's text, or null when it cannot be read. */
    public static String read(String path) {
        // An existing empty file reads as an empty string, not null.
        if (!exists(path, false)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is buffered before decoding, so a multi-byte character split across
            // two reads stays intact.
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            ErrorLogger.logError(e);
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean createDir(String dir) {
        File file = new File(dir);
        // True if the folder was already there or mkdirs created it along with any missing
        // parents.
        return file.isDirectory() || file.mkdirs();
    }

    /** Writes text to path (creating its folder), replacing the file; false on failure. */
    public static boolean write(String path, String text) {
        if (StringUtils.isEmpty(path) || text == null) {
            return false;
        }
        File file = new File(path);
        // A bare file name has no parent folder to create.
        if (file.getParentFile() != null) {
            createDir(file.getParent());
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // FileOutputStream truncates an existing file; empty text leaves an empty file and
            // returns true.
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            ErrorLogger.logError(e);
            return false;
        } finally {
            close(out);
        }
    }

    /** True when text holds something (after trimming, with trim). */
    public static boolean verify(String text, boolean trim) {
        // For example "  " gives false with trim and true without it.
        return text != null && (trim ? text.trim() : text).length() > 0;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
