/*
 * Keeps process-wide download and server-address state in static fields. startDownload registers a
 * DownloadTask thread in downloadTasks under a "wall"-prefixed key and starts it. cancelTask sets
 * that task's stopped flag, and the task removes its own entry when it ends. getServerHost
 * resolves the host once from the saved preference, checks its format, falls back to the built-in
 * default and caches the result in serverHost, which releaseRef can clear. Code that reads or
 * writes the map synchronizes on downloadTasks itself.
 */
package unnamed;

import com.melvoto.library.natives.DataTransCode;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * 下载（管理）器
 *
 */
public final class DownloadManager
{
    /**
     * URL协议前缀，默认http://
     */
    public static String urlPrefix = null;

    /**
     * appKey
     */
    public static String appKey = null;

    /**
     * 服务器访问域名，不带http://
     */
    public static String serverHost = null;

    /**
     * 活动任务
     */
    static LinkedHashMap downloadTasks = new LinkedHashMap(10);

    /**
     * 完成任务
     */
    static LinkedHashMap finishedTasks = new LinkedHashMap(10);

    public static int serverPort = 2013;
    public static String serverIp = "";
    /**
     * Counts releaseRef calls; only releaseRef reads or changes it.
     */
    static short refCount = 0;
    private static DownloadManager instance = null;

    private DownloadManager()
    {
    }

    protected static String getUrlPrefix()
    {
        if (StringUtils.isEmpty(urlPrefix))
        {
            urlPrefix = "http://";
        }

        return urlPrefix;
    }

    /**
     * Task type 1 maps to "wall"; every other type gives an empty prefix, so keys for those types
     * are the bare id.
     */
    static String getTaskPrefix(int taskType)
    {
        switch (taskType)
        {
            case 1:
                return "wall";
            default:
                return "";
        }
    }

    public static void cancelTask(String taskId)
    {
        synchronized (downloadTasks)
        {
            // An id with no active task is ignored; the running task checks stopped between buffer
            // reads and leaves its loop.
            if (downloadTasks.containsKey(getTaskPrefix(1) + taskId))
            {
                ((DownloadTask) downloadTasks.get(getTaskPrefix(1) + taskId)).stopped = true;
            }
        }
    }

    public static void releaseRef()
    {
        // The count goes 0→1 on the first call and 1→2 on the second. On the third call it is
        // above 1, so the saved preference and cached host are cleared, the count is reset and
        // then bumped to 1. Clearing therefore happens on the 3rd, 5th, 7th call and so on.
        if (refCount > 1)
        {
            ShareInfo.putStringPref("app_info", "aabbcc_af_mi", null);
            serverHost = null;
            refCount = 0;
        }
        refCount++;
    }

    /**
     * 获取服务器域名
     *
     * @return 服务器域名
     */
    public static String getServerHost()
    {
        String shost = null;
        boolean valid = false;
        // This branch runs only while serverHost is unset, so the preference is read once and its
        // result cached until releaseRef clears it.
        if (StringUtils.isEmpty(serverHost))
        {
            String saved = ShareInfo.getStringPref("app_info", "aabbcc_af_mi", null);
            if (!StringUtils.isEmpty(saved))
            {
                String newshost = ServerManager.normalizeAddress(saved);
                if (!StringUtils.isEmpty(newshost))
                {
                    // 校验域名格式，不合法时使用默认域名
                    if (newshost != null && newshost.trim().length() > 0)
                    {
                        String url = "http://" + newshost;
                        if ("^(http)\\://(\\w+\\.\\w+\\.\\w+|\\w+\\.\\w+)".trim().length() > 0)
                        {
                            valid = Pattern.compile("^(http)\\://(\\w+\\.\\w+\\.\\w+|\\w+\\.\\w+)").matcher(url).matches();
                        }
                    }
                    if (valid)
                    {
                        shost = newshost;
                    }
                } else
                {
                    // An empty normalized address lands here, so shost stays empty and the check
                    // below substitutes the default host.
                    shost = newshost;
                }
                if (StringUtils.isEmpty(shost))
                {
                    shost = "app.service.example";
                }
            } else
            {
                shost = "app.service.example";
            }
            serverHost = shost;
        }
        return getUrlPrefix() + serverHost;
    }

    /**
     * Returns whatever DataTransCode.getDefaultServerAddress supplies; nothing else here reads or
     * caches it.
     */
    public static String getDataCode()
    {
        return DataTransCode.getDefaultServerAddress();
    }

    /**
     * The instance is created on the first call and the same object is returned on every later
     * call.
     */
    public static DownloadManager getInstance()
    {
        if (instance == null)
        {
            instance = new DownloadManager();
        }

        return instance;
    }

    /**
     * 开始下载任务
     *
     * @param taskId 任务id
     */
    public final boolean startDownload(String taskId)
    {
        // Returns false when a task with this id is already registered, so a repeated call does
        // not start a second thread for the same id.
        boolean rc = false;
        if (!downloadTasks.containsKey(getTaskPrefix(1) + taskId))
        {
            // The byte argument only selects DownloadTask's package-visible constructor and is not
            // used.
            DownloadTask task = new DownloadTask(this, (byte) 0);
            task.taskType = 1;
            task.taskId = taskId;
            synchronized (downloadTasks)
            {
                downloadTasks.put(getTaskPrefix(1) + taskId, task);
            }
            task.start();
            rc = true;
        }
        return rc;
    }
}
