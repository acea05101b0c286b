/*
 * Defines every custom action string as one shared prefix plus a name, and gives senders and
 * receivers a matching pair of methods. sendBroadcastSafely pins a broadcast to this package and
 * stamps it with a per-process random token; hasAttest accepts only intents that carry that same
 * token. GloadReceiver and VoipService's receiver check hasAttest before acting, so a broadcast
 * built elsewhere with the same action is ignored.
 */
package com.evsafen.voip.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import unnamed.ErrorLogger;

/**
 * Base of the app's receivers: the app's own broadcast actions (the app package plus a name; the
 * int extra "nofince" carries the sub-code) and the mark that tells the app's own broadcasts apart.
 */
public abstract class BRExt extends BroadcastReceiver {
	/**
	 * The shared prefix of every action below; changing it changes all of them at once.
	 */
	static final String P = "com.tordano.packet.";
	// endCallAction is the dial tab's own action: its 5013 clears the typed number once a call starts.
	public static final String gloadAction = P + "gloadAction", mainTabAction = P + "mainTabAction",
			mainDialAction = P + "mainDialAction", mainContactAction = P + "mainContactAction",
			mainMomeyAction = P + "mainMomeyAction", voipServiceAction = P + "voipServiceAction",
			uiCallMainAction = P + "uiCallMainAction", endCallAction = mainDialAction,
			showNumberAction = P + "showNumberAction", showNumberStatusAction = P + "showNumberStatusAction",
			bindPhoneAction = P + "bindPhoneAction", contactDetailAction = P + "contactDetailAction",
			callLogAction = P + "callLogAction", hpAction = P + "hpAction", hwAction = P + "hwAction",
			pbAction = P + "pbAction", ACTION_ACCOUNT_STATUS = P + "ACTION_ACCOUNT_STATUS",
			ACTION_BIND_STATUS = P + "ACTION_BIND_STATUS";

	/** Put on every broadcast this process sends; no other sender knows it. */
	static final String ATTEST = UUID.randomUUID().toString();

	/**
	 * Sends within the app only, marked as the app's own. A failure is logged, not thrown.
	 */
	public static void sendBroadcastSafely(Context context, Intent intent) {
		try {
			// setPackage limits delivery to receivers in this package.
			intent.setPackage(context.getPackageName());
			// The token is new on every process start, so a broadcast stamped before a restart
			// fails hasAttest afterwards.
			intent.putExtra("attest", ATTEST);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	/**
	 * True for a broadcast that sendBroadcastSafely sent in this process.
	 */
	public final boolean hasAttest(Intent intent) {
		// Calling equals on ATTEST makes a missing extra simply false.
		return ATTEST.equals(intent.getStringExtra("attest"));
	}
}
