/*
 * Static helpers around the system NotificationManager for call notices. They post an ongoing
 * calling notice with id 10 that reopens the call screen, cancel ids 10 or 11 or all notices, and
 * post the foreground-service notice with id 100 on a channel also named "100". The manager comes
 * from AppGlobals.application, except in the foreground and id-11 paths, which use the passed
 * service or context.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tordano.packet.R;

/**
 * 呼叫相关 通知（通知栏提示）
 */
public final class CallNotificationHelper
{
	static long lastNotifyTime = 0;


	/**
	 * 关闭所有通知
	 */
	public static void cancelAllNotifications()
	{
		getNotificationManager().cancelAll();
	}


	/**
	 * 启动前台服务通知
	 * 
	 * @param service
	 *        Service服务组件
	 */
	@SuppressLint("NewApi")
	public static void startForegroundNotice(Service service)
	{
		// Below API 26 nothing happens here. From API 26, a channel must exist before a
		// notification can use it, which is why the channel is created before the builder.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("100", ResourceUtils.getString(R.string.nofince_app_name) + "服务",NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(service,"100").build();
            service.startForeground(100, notification);
        }
	}


	/**
	 * 关闭ID为11的通知
	 * 
	 * @param context
	 *        Application.Context or Service
	 */
	public static void cancelCallNotice(Context context)
	{
		try
		{
			// Going through the application context lets callers pass either an Application or a
			// Service; any failure is swallowed.
			NotificationManager nm = (NotificationManager)context
					.getApplicationContext().getSystemService(
							Context.NOTIFICATION_SERVICE);
			if (nm != null)
			{
				nm.cancel(11);
			}
		}
		catch (Exception e)
		{
		}
	}


	/**
	 * 删除正在呼出的状态栏提示
	 */
	public static void cancelCallingNotice()
	{
		NotificationManager manager = getNotificationManager();
		manager.cancel(10);
	}


	/**
	 * 显示正在呼出的状态栏提示
	 */
	public static void showCallingNotice()
	{
		CallSession session = CallSession.getCurrent(false);
		if (session == null)
		{
			return;
		}

		final NotificationManager manager = getNotificationManager();
		// The old notice is removed before the ended-call check, so an ended call leaves no
		// calling notice behind even though nothing new is posted.
		manager.cancel(10);

		if (CallSession.isEnded())
		{
			return;
		}

		// The intent carries the current session's parameters, so tapping the notice reopens the
		// call screen for the same call.
		Intent noticeIntent = CallIntents.createCallerFullIntent(session.country, session.phone,
				session.cid, session.uid, session.displayName, session.model,
				session.type, session.typeValue, session.showNum);

		noticeIntent.setClass(AppGlobals.application,
				ActivityRouter.getActivityClass(ViewType.ACallMain));
		// FLAG_UPDATE_CURRENT makes the request-code-0 pending intent carry the newest session
		// extras instead of those from an earlier call.
		PendingIntent pending = PendingIntent.getActivity(
				AppGlobals.application, 0, noticeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Below API 16 the old notice is cancelled but no new one is shown; build failures are
		// swallowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			//show for android version 4.1+
			try
			{
				Notification.Builder builder = new Notification.Builder(
						AppGlobals.application);

				builder.setContentIntent(pending);
				builder.setContentTitle(ResourceUtils.getString(R.string.call_nofince_title));
				builder.setContentText(ResourceUtils.getFormattedString(
						R.string.calling_status_notice, new Object[]{session.displayName}));
				builder.setSmallIcon(R.drawable.icon);

				Notification notice = builder.build();
				// Ongoing plus no-clear keep the notice from being swiped away or cleared by the
				// user; it stays until id 10 or all notices are cancelled.
				notice.flags |= Notification.FLAG_ONGOING_EVENT;
				notice.flags |= Notification.FLAG_NO_CLEAR;
				notice.defaults = Notification.DEFAULT_LIGHTS;

				manager.notify(10, notice);
			}
			catch (Exception e)
			{
			}
		}
	}


	/**
	 * 获取通知管理器
	 * 
	 * @return 通知管理器
	 */
	private static NotificationManager getNotificationManager()
	{
		return (NotificationManager)AppGlobals.application
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
