/*
 * Coordinates background account work through static methods around a single started flag.
 * startNotifier sets the flag once and launches a low-priority NotifyThread; while the flag is
 * set, sendTaskNotice and sendWaitNotice send nothing. runTask performs a numbered task: 1 fetches
 * pay privileges and the balance, 2 refreshes the login. Task states live in app-info preferences
 * under "task_" plus the task number, which saveTaskState writes and sendTaskNotice reads and
 * resets.
 */
package unnamed;

import android.content.Intent;

import com.evsafen.voip.platform.BRExt;

import org.json.JSONObject;

/**
 * 通知器
 */
public final class Notifier
{
    static Boolean started = false;

    /**
     * Later calls return without starting a second thread.
     */
    public static void startNotifier()
    {
        synchronized (started)
        {
            if (started)
            {
                return;
            } else
            {
                started = true;
            }
        }

        // 新建线程处理
        Thread thread = new NotifyThread("nt_n");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    public static void sendTaskNotice(boolean stop)
    {
        // An unset value (-1) or a state of 2 or more is reset to 0. The reset happens even when
        // the notice itself is then skipped.
        int state = AppInfoPrefs.getAppInfoInt("task_1", -1);
        if (state == -1 || state >= 2)
        {
            AppInfoPrefs.putAppInfoInt("task_1", 0);
        }

        synchronized (started)
        {
            if (started)
            {
                return;
            }
        }

        // Sends code 5011 to the VoIP service action, with wait set to the inverse of stop.
        Intent i = new Intent(BRExt.voipServiceAction);
        i.putExtra("nofince", 5011);
        i.putExtra("wait", !stop);
        BRExt.sendBroadcastSafely(AppGlobals.application, i);
    }

    /**
     * 运行指定任务
     *
     * @param task 任务ID
     * @return true 成功, false 失败。
     */
    public static boolean runTask(int task)
    {
        boolean rc = false;
        switch (task)
        {
            case 1:
            {
                // 检查余额和状态
                AuthResult authResult = ServerApi.getPrivilege(1);
                // rc becomes true whenever success is set, even when isSuccess() is false and
                // nothing is parsed or saved.
                if (authResult.success)
                {
                    if (authResult.isSuccess())
                    {
                        JSONObject json = JsonUtil.getJsonObject(authResult.getData(), "money");
                        if (json != null)
                        {
                            // Missing fields default to a balance of "0", no expiry and status 0.
                            // The values are saved first, and then a 5016 broadcast carries the
                            // formatted balance to the main dial action.
                            MoneyInfo mi = new MoneyInfo();
                            mi.money = JsonUtil.getString(json, "basicmoney", "0");
                            mi.exceedTime = JsonUtil.getString(json, "basicexceedtime", null);
                            mi.status = JsonUtil.getInt(json, "forbidden", 0);
                            ProfileStore.saveAccountInfo(mi.money, mi.exceedTime, mi.status);
                            Intent msg = new Intent(BRExt.mainDialAction);
                            msg.putExtra("nofince", 5016);
                            msg.putExtra("status", true);
                            msg.putExtra("money", StringUtils.formatFloat(mi.money));
                            BRExt.sendBroadcastSafely(AppGlobals.application, msg);
                        }
                        LoginApi.handlePrivilege(authResult.getData());
                    }
                    rc = true;
                }
            }
            break;
            // Any task number other than 1 or 2 returns false.
            case 2:
                rc = LoginApi.refresh();
                break;
        }

        return rc;
    }

    static boolean saveTaskState(int task, int state)
    {
        // Task 1 is stored under "task_1", the key sendTaskNotice reads.
        return AppInfoPrefs.putAppInfoInt("task_" + task, state);
    }

    public static void sendWaitNotice()
    {
        synchronized (started)
        {
            if (started)
            {
                return;
            }
        }

        Intent i = new Intent(BRExt.voipServiceAction);
        i.putExtra("nofince", 5011);
        i.putExtra("wait", true);
        // Same broadcast as sendTaskNotice with wait fixed to true, plus a timer of 20000 ms.
        i.putExtra("timer", 1000 * 20L);
        BRExt.sendBroadcastSafely(AppGlobals.application, i);
    }
}
