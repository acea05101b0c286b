/*
 * The file name is the task id plus ".apk", so both overloads name the same file for one task. The
 * status map is static and kept only in memory, and its synchronized methods share the class lock,
 * so statuses last only while the process runs.
 */
package unnamed;

import java.util.HashMap;

/**
 * Names of downloaded package files, and the per-task status kept while the app runs (1 = just
 * completed, the list should refresh).
 */
public final class DownloadUtil {
    private static final HashMap<String, Integer> statuses = new HashMap<String, Integer>();

    public static String getFileName(DownloadInfo info) {
        return info.id + ".apk";
    }

    public static String getFileName(AppItem item) {
        return item.appId + ".apk";
    }

    public static synchronized void setStatus(String id, int status) {
        // A later call for the same id replaces the earlier status.
        statuses.put(id, Integer.valueOf(status));
    }

    /** The status set for key; 0 when none. */
    public static synchronized int getStatus(String key) {
        Integer status = statuses.get(key);
        return status == null ? 0 : status.intValue();
    }
}
