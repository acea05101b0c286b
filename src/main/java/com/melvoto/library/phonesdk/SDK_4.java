/*
 * Implements PushSdk with the Baidu push service. startPush starts the service with the API key
 * string and then installs a custom notification layout. It does nothing when the key string is
 * empty. Exceptions are logged, not thrown.
 */
package com.melvoto.library.phonesdk;

import android.app.Notification;
import android.content.Context;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.tordano.packet.R;

import unnamed.ErrorLogger;
import unnamed.AppGlobals;
import unnamed.PushSdk;
import unnamed.StringUtils;

public class SDK_4 implements PushSdk
{
    /**
     * Builds a notification builder from the push widget layout and its icon, title and text ids,
     * marks notifications auto-cancel, and passes it to PushManager.setNotificationBuilder with
     * 11. Returns true unless an exception occurs, even when the key check skips the setup.
     */
    private static boolean setupNotification(Context paramContext)
    {
        boolean bool = false;
        try
        {
            boolean isEmpty = StringUtils.isEmpty("YOUR_BAIDU_PUSH_API_KEY");
            CustomPushNotificationBuilder localCustomPushNotificationBuilder;
            if (!isEmpty)
            {
                localCustomPushNotificationBuilder = new CustomPushNotificationBuilder(R.layout.widgetview_push_layout,
                        R.id.push_notification_icon, R.id.push_notification_title, R.id.push_notification_text);
                localCustomPushNotificationBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
                localCustomPushNotificationBuilder.setNotificationDefaults(3);
                localCustomPushNotificationBuilder.setStatusbarIcon(R.drawable.icon);
                localCustomPushNotificationBuilder.setLayoutDrawable(R.drawable.icon);
                PushManager.setNotificationBuilder(paramContext, 11, localCustomPushNotificationBuilder);
            }
            bool = true;
        }
        catch (Exception localException)
        {
            ErrorLogger.logError(localException);
        }
        return bool;
    }

    @Override
    public final void stopPush()
    {
        try
        {

            StringUtils.isEmpty("YOUR_BAIDU_PUSH_API_KEY");

        }
        catch (Exception localException) 
        {
            ErrorLogger.logError(localException);
        }
    }
    
    @Override
    public final boolean startPush(Context paramContext)
    {
        boolean bool = false;
        try
        {
            String baiduId = "YOUR_BAIDU_PUSH_API_KEY";
            boolean isEmpty = StringUtils.isEmpty(baiduId);
            if (!isEmpty)
            {
                PushManager.startWork(paramContext.getApplicationContext(), 0, baiduId);
                // Debug mode follows AppGlobals.handlerInstalled. The result of setupNotification
                // is ignored, so startPush still returns true if the notification setup fails.
                PushSettings.enableDebugMode(paramContext, AppGlobals.handlerInstalled);
                setupNotification(paramContext);
            }
            // True means only that no exception was thrown, whether or not the service was
            // started.
            bool = true;
        }
        catch (Exception localException)
        {
            ErrorLogger.logError(localException);
        }

        return bool;
    }
}
