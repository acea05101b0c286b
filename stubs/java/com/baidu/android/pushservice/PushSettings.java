package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK settings (not the real library): it keeps the debug flag.
 */
public final class PushSettings
{
    public static volatile boolean debugMode;

    private PushSettings()
    {
    }

    public static void enableDebugMode(Context context, boolean enabled)
    {
        debugMode = enabled;
    }
}
