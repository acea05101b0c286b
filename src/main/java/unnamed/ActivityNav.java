/*
 * Holds the call flags in static fields and the running call's details in a lazily created single
 * instance. Screens read these to decide whether to return to the call screen, and hang-up and
 * DTMF requests leave as broadcasts to the VoIP service.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.evsafen.voip.appUi.activity.UiCallMain;
import com.evsafen.voip.platform.BRExt;
import com.tordano.packet.R;

/**
 * The running call as the screens see it: its states and its way back to the call screen.
 * Hang-up and DTMF go to the VoIP service (voipServiceAction 5012, 5013 with "dtmf").
 */
public final class ActivityNav {
	/** 0 idle, 3 ringing, 4 talking. */
	public static int callState = 0;
	/** -1 no line, 2 connected. */
	public static int lineState = -1;
	/** 4 while talking: DTMF may be sent. */
	public static int state = 0;
	/** 0 while the VoIP service is down. */
	public static int serviceState = 0;
	public static boolean inCall = false;
	public static boolean dtmfEnabled = false;
	static ActivityNav instance;

	/** The call screen's handler while it shows the call. */
	public Handler activityHandler;
	/** The far end of the running call; null while no call runs. */
	public String remoteNumber;
	/** The network the call runs on (ChannelInfo.getNetworkType). */
	public String networkType;

	public static ActivityNav getInstance() {
		if (instance == null)
			instance = new ActivityNav();
		return instance;
	}

	/**
	 * False while a call runs; its screen then comes back instead.
	 */
	public static boolean canStart(Activity activity, Class target) {
		// With onlyCall true, start opens nothing when no call runs, so this returns true only
		// then and the caller opens its own screen.
		return !start(activity, target, true);
	}

	/**
	 * While a call runs its screen comes back to the front and true is returned; otherwise target
	 * opens, unless onlyCall.
	 */
	public static boolean start(Activity from, Class target, boolean onlyCall) {
		// A call counts as running exactly while remoteNumber is set; release clears it.
		boolean call = getInstance().remoteNumber != null;
		if (call || !onlyCall)
			from.startActivity(new Intent(from, call ? UiCallMain.class : target)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		return call;
	}

	/** The talking status, with the call's running time when withTime. */
	public String getStatusText(boolean withTime) {
		String text = ResourceUtils.getString(R.string.nav_status_talking);
		long s = (System.currentTimeMillis() - CallSession.startTime) / 1000;
		// A call started 95 seconds ago gives " 01:35"; with no start time only the plain text is
		// returned.
		return withTime && CallSession.startTime > 0 ? text + String.format(" %02d:%02d", s / 60, s % 60) : text;
	}

	/** Asks the service to end the line, then forgets the call. */
	public void hangUp() {
		send(5012, null);
		// The broadcast goes out first, then local state is reset without waiting for the service
		// to answer.
		release();
	}

	public void sendDtmf(char key) {
		send(5013, String.valueOf(key));
	}

	/** Forgets the call: no line, idle, no call screen. */
	public void release() {
		remoteNumber = null;
		activityHandler = null;
		callState = state = 0;
		lineState = -1;
		inCall = dtmfEnabled = false;
	}

	static void send(int code, String dtmf) {
		// The code travels under "nofince"; hang-up sends a null dtmf extra.
		Intent intent = new Intent(BRExt.voipServiceAction).putExtra("nofince", code).putExtra("dtmf", dtmf);
		BRExt.sendBroadcastSafely(AppGlobals.application, intent);
	}
}
