/*
 * Handles two kinds of broadcast. A connectivity change restarts VoipService once bootState has
 * reached 3 and the network is up. An attested gloadAction request is dispatched on its "nofince"
 * code. Quick work runs inline on the receiver's thread, while the balance, contact reload and
 * callback stop each run on a new "gload" thread so that onReceive returns at once.
 */
package com.evsafen.voip.platform;

import android.content.Context;
import android.content.Intent;

import unnamed.CallRecordManager;
import unnamed.ChannelInfo;
import unnamed.Notifier;
import unnamed.ServerApi;

/**
 * The app-wide receiver (AppGlobals registers two): app-wide work asked for on gloadAction, and the
 * network coming back.
 */
public final class GloadReceiver extends BRExt {
	/** 3 once the service has been started after login (LoginStartTask, ServiceStartThread). */
	public static int bootState = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Back on the network after start-up: the service comes back as well.
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
			if (bootState == 3 && ChannelInfo.isConnected())
				VoipService.start();
			return;
		}
		// Foreign actions and unattested requests stop here.
		if (!gloadAction.equals(action) || !hasAttest(intent))
			return;
		switch (intent.getIntExtra("nofince", 0)) {
		case 5010: // the service is not running
			VoipService.start();
			break;
		case 5019: // logged in
		case 5023: // session restored from the stored profile
			Notifier.startNotifier();
			break;
		case 5020: // balance: Notifier task 1 answers with mainDialAction 5016
			run(() -> Notifier.runTask(1));
			break;
		case 5021: // contacts (re)load
			run(() -> CallRecordManager.getInstance().reload());
			break;
		case 5025: // stop the callback call
			// The token is read before the thread starts, since the work runs after onReceive has
			// returned.
			final String token = intent.getStringExtra("token");
			run(() -> ServerApi.stopCall(token));
			break;
		}
	}

	static void run(Runnable work) {
		new Thread(work, "gload").start();
	}
}
