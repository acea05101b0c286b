/*
 * Sets up the process at start-up and owns the app's exit path. onCreate initializes AppGlobals
 * with this object before it starts the services, push and two background threads, because each
 * later step reads the globals. Exit takes two steps. setExitFlag or restart(true) marks the exit,
 * and pauseApp tears down the service, push and both receivers only while that flag is set.
 * resumeApp clears the flag if the app comes back first. restart(false) closes every screen and
 * relaunches MainTab as a fresh task.
 */
package com.evsafen.voip;

import android.app.Application;
import android.content.Intent;

import com.evsafen.voip.appUi.MainTab;
import com.evsafen.voip.platform.GloadReceiver;
import com.evsafen.voip.platform.VoipService;
import com.melvoto.library.phonesdk.SDK_4;

import unnamed.AppGlobals;
import unnamed.AppRunStateThread;
import unnamed.CallRecordManager;
import unnamed.CleanupThread;
import unnamed.ErrorLogger;
import unnamed.PhoneInfo;
import unnamed.UiStateManager;

/**
 * The application: sets up the globals, starts the app services, push and the two start-up threads.
 */
public class ApplicationExt extends Application {

	public PhoneInfo phoneInfo;

	/**
	 * pauseApp unregisters this receiver only when it is non-null and then sets it to null, so a
	 * second exit never unregisters it twice; phoneReceiver follows the same rule.
	 */
	public GloadReceiver mediaReceiver;

	public GloadReceiver phoneReceiver;

	public CallRecordManager callRecordManager;

	/**
	 * Set when the user chose to exit; the exit completes when the app leaves the screen.
	 */
	boolean exitFlag = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// init must run first: every step below reads AppGlobals.application.
		AppGlobals.init(this);
		AppGlobals.startAppServices();
		new SDK_4().startPush(this);
		new CleanupThread(this, "app_cleanup").start();
		new AppRunStateThread(this, "app_run_state").start();
	}

	/**
	 * The app came back to the screen, so a pending exit is dropped.
	 */
	public void resumeApp() {
		exitFlag = false;
	}

	/**
	 * The main screen went away; with the exit flag set the services stop.
	 */
	public void pauseApp() {
		if (!exitFlag)
			return;
		// One try block covers every teardown step. A failure is logged and skips the remaining
		// steps in the block, but the fields below are still reset.
		try {
			stopService(new Intent(this, VoipService.class));
			new SDK_4().stopPush();
			if (mediaReceiver != null)
				unregisterReceiver(mediaReceiver);
			if (phoneReceiver != null)
				unregisterReceiver(phoneReceiver);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		mediaReceiver = null;
		phoneReceiver = null;
		// Cleared together with the receivers, so the globals no longer report the services as
		// started after an exit.
		AppGlobals.serviceStarted = false;
	}

	public void setExitFlag(boolean exit) {
		exitFlag = exit;
	}

	/**
	 * Closes every screen. With exit set the app then stops; otherwise the launcher starts again.
	 */
	public void restart(boolean exit) {
		UiStateManager.finishAll();
		if (AppGlobals.mainTab != null)
			AppGlobals.mainTab.finish();
		// The exit path calls pauseApp directly and sets the flag first; without
		// setExitFlag(true), pauseApp would return at once.
		if (exit) {
			setExitFlag(true);
			pauseApp();
		} else {
			Intent intent = new Intent(this, MainTab.class);
			// A start from the Application context needs NEW_TASK, and CLEAR_TASK removes any
			// activities still left in that task, so MainTab starts alone.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}
}
