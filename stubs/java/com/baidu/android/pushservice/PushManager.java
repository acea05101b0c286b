package com.baidu.android.pushservice;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu push SDK (not the real library): it records that push was started and
 * which notification builders were set; no message ever arrives.
 */
public final class PushManager
{
    public static volatile boolean started;
    public static volatile String apiKey;
    public static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

    private PushManager()
    {
    }

    public static void startWork(Context context, int loginType, String key)
    {
        // In this stub, startWork starts no push service and ignores loginType, unlike Baidu's
        // SDK, which starts its service and binds to it.
        apiKey = key;
        started = true;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder)
    {
        synchronized (builders)
        {
            builders.put(Integer.valueOf(id), builder);
        }
    }
}
