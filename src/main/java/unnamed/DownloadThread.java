/*
 * Base thread for download tasks, holding the flags that a task and DownloadManager share: stopped
 * is set from outside to cancel, while finished and percent are written by the running task.
 * sendProgress turns a report into an Intent, saves state and percent through DownloadDao, and
 * broadcasts identical extras under two actions. removeTask drops an entry from
 * DownloadManager.downloadTasks under the same lock the manager uses.
 */
package unnamed;

import android.content.Intent;

import com.evsafen.voip.platform.BRExt;

/**
 * 下载线程类
 *
 */
public class DownloadThread extends Thread
{
    final DownloadManager manager;
    public String errorMessage = null;
    public boolean finished = false;
    public boolean stopped = false;

    /**
     * 下载进度，为-2时表示当前的下载出错
     */
    public int percent = -2;

    public String fileId = null;

    public DownloadThread(DownloadManager manager)
    {
        super();
        this.manager = manager;
    }

    protected static void removeTask(String fileId)
    {
        synchronized (DownloadManager.downloadTasks)
        {
            DownloadManager.downloadTasks.remove(fileId);
        }
    }

    /**
     * 发送下载进度
     *
     * @param id      下载任务id
     * @param percent 下载进度，-2 表示出错
     * @param state   下载状态，true 下载中 | false 下载失败
     * @param msg     调试信息
     * @param updateStatus 完成时是否更新下载状态
     */
    protected final void sendProgress(String id, int percent, boolean state, String msg, boolean updateStatus)
    {
        boolean sendState = state;
        // A percent of -2 always counts as a failure, whatever state was passed in.
        if (percent == -2)
        {
            sendState = false;
        }

        Intent i = new Intent();
        if (percent == -2) // 抓异常
        {
            // The message is attached only in this error case; reports with any other percent
            // carry no msg extra.
            if (!StringUtils.isEmpty(msg))
            {
                i.putExtra("msg", msg);
            }
            i.putExtra("state", false);
            i.putExtra("percent", percent);
        } else if ((percent >= 0) && (percent < 100))
        {
            i.putExtra("state", sendState);
            i.putExtra("percent", percent);
        } else if (percent == 100)
        {
            // 已下载完成
            i.putExtra("state", sendState);
            i.putExtra("percent", percent);
        }

        // Values outside -2 and 0..100 add no state or percent extras, but id and the current
        // stopped flag are always sent.
        i.putExtra("id", id);
        i.putExtra("stop", stopped);

        // 记录当前最新状态
        if (!sendState)
        {
            // Any failed report is saved as state 6.
            DownloadDao.updateState(id, 6);
        } else if (percent != 0)
        {
            // Saving is limited to multiples of 5: 37 is only broadcast, while 40 is also saved.
            if ((percent > 0) && (percent < 100) && (percent % 5 == 0))
            {
                DownloadDao.updatePercent(id, percent);
            }
            // A value of 100 or more saves the percent and state 3, and with updateStatus also
            // sets status 1 through DownloadUtil.
            if (percent >= 100)
            {
                DownloadDao.updatePercent(id, percent);
                DownloadDao.updateState(id, 3);
                if (updateStatus)
                {
                    DownloadUtil.setStatus(id, 1);
                }
            }
        }

        // Each copy gets code 5007 and its own action, so both receivers see the same extras.
        Intent hp = new Intent(i);
        hp.putExtra("nofince", 5007);
        hp.setAction(BRExt.hpAction);
        BRExt.sendBroadcastSafely(AppGlobals.application, hp);

        Intent hw = new Intent(i);
        hw.putExtra("nofince", 5007);
        hw.setAction(BRExt.hwAction);
        BRExt.sendBroadcastSafely(AppGlobals.application, hw);
    }
}
