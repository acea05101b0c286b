/*
 * A started, unbound service whose lifetime frames the call work. onCreate registers the
 * voipServiceAction receiver and sets ActivityNav.serviceState to 1. onDestroy clears that state,
 * unregisters the receiver and shuts the worker down. The receiver accepts only attested intents
 * with code 5012, or 5013 with a "dtmf" extra, and queues the call work on the single worker so
 * the receiver never blocks on it.
 */
package com.evsafen.voip.platform;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.melvoto.library.natives.DataTransCode;

import unnamed.ActivityNav;
import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.CallNotificationHelper;
import unnamed.CallSession;

/**
 * The app's VoIP service; it runs in the foreground (notification 100 on channel "100"). While it
 * runs (ActivityNav.serviceState 1) it does the call work asked on voipServiceAction: 5012 hangs
 * up the current call (UserReadBye), 5013 sends the "dtmf" digit on its line (UserReadyInput).
 * One worker does that work, one request at a time in the order the broadcasts came.
 */
public class VoipService extends Service {
	final ExecutorService worker = Executors.newSingleThreadExecutor();
	final BRExt receiver = new BRExt() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (!hasAttest(intent))
				return;
			final int code = intent.getIntExtra("nofince", 0);
			final String dtmf = intent.getStringExtra("dtmf");
			// A 5013 without a digit is dropped here, so the worker never builds input from null.
			if (code == 5012 || (code == 5013 && dtmf != null))
				worker.execute(new Runnable() {
					@Override
					public void run() {
						if (code == 5012)
							CallSession.endCall();
						else
							CallSession.sendPacket(DataTransCode.getInstance().UserReadyInput(dtmf));
					}
				});
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(BRExt.voipServiceAction));
		ActivityNav.serviceState = 1;
	}

	@Override
	public void onDestroy() {
		ActivityNav.serviceState = 0;
		unregisterReceiver(receiver);
		// Unregistering happens first, so no new request is queued after the shutdown; shutdown
		// lets work already queued finish but accepts no more.
		worker.shutdown();
		super.onDestroy();
	}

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
		// Called on every start, including a sticky restart that delivers a null intent, so the
		// foreground notice is always posted.
		CallNotificationHelper.startForegroundNotice(this);
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
