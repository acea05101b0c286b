package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK (not the real library): page starts and ends are not
 * reported anywhere.
 */
public final class MobclickAgent
{
    private MobclickAgent()
    {
    }

    /** A page came to the front; nothing is reported. */
    public static void onResume(Context context)
    {
    }

    /** A page left the front; nothing is reported. */
    public static void onPause(Context context)
    {
    }

    /** Sends the events kept so far; there is nothing to send here. */
    public static void flush(Context context)
    {
    }
}
