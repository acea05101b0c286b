/*
 * Turns on the WebView application cache, DOM storage and database storage. Cache and database
 * files go in the app's private cache and database directories from getDir, which creates them
 * when absent. A failure is logged, and any settings after the failing one stay unapplied.
 */
package com.melvoto.library.phonesdk;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.ErrorLogger;
import unnamed.WebViewSdk;

public class SDK_7 implements WebViewSdk
{
    @Override
    public final void configureCache(WebView paramWebView, Context paramContext)
    {
        try
        {
            WebSettings localWebSettings = paramWebView.getSettings();
            localWebSettings.setAppCacheEnabled(true);
            localWebSettings.setAppCachePath(paramContext.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
            localWebSettings.setDomStorageEnabled(true);
            localWebSettings.setDatabaseEnabled(true);
            localWebSettings.setDatabasePath(paramContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        }
        catch (Exception localException)
        {
            ErrorLogger.logError(localException);
        }
    }
}
