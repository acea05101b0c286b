package com.evsafen.voip.platform;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.CallNotificationHelper;

/**
 * The app's VoIP service; it runs in the foreground (notification 100 on channel "100").
 */
public class VoipService extends Service {

	/**
	 * Starts the service from the application (as a foreground service from API 26).
	 */
	public static void start() {
		AppUtils.startServiceCompat(AppGlobals.application,
				new Intent(AppGlobals.application, VoipService.class));
	}

	/**
	 * Each start goes to the foreground at once, as startForegroundService requires.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CallNotificationHelper.startForegroundNotice(this);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
