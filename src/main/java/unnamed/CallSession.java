/*
 * Keeps the one current call as a static CallSession and runs it. dial() marks the global call
 * state and starts runLine on its own thread. runLine sends the request built by ready(), hands
 * each answer to onReply, sends keep-alives while connected and gives up on a silent server. Every
 * ending goes through take() and then finish(), which runs once. finish() says bye unless the
 * server ended the call, stops voice, logs through saveRecord and restores audio, wake lock and
 * notification state. requestCallback serves callback calls on a short-lived socket.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.evsafen.voip.platform.BRExt;
import com.melvoto.library.natives.DataTransCode;
import com.melvoto.library.natives.VoiceExpand;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Date;

/**
 * The call in progress. A direct call (callMode 1) is signalled over UDP with the native packet
 * builders to the VoIP server at DownloadManager.serverIp:serverPort (the login answer's first
 * server until ServerManager has picked one); UserReady carries user id, session key, dialled
 * number, show-number flag, type, type value and call mode (1 direct, 2 callback). Each server
 * answer is one type byte followed by UTF-8 JSON: 1 trying, 2 ringing, 3 connected, 4 the other
 * side hung up {"body"}, 5 error {"code","body"}, 6 the callee's name {"name"}, 7 a voice frame
 * (raw bytes). The call screen hears of them as uiCallMainAction broadcasts.
 */
public final class CallSession {
	/** When the current call was connected; 0 before. */
	public static long startTime = 0;
	private static CallSession current = null;

	/**
	 * The call screen's handler; post() drops messages while it is null.
	 */
	public Handler handler;
	public Handler eventHandler;
	public boolean incoming;
	public boolean started;
	public boolean isCaller;
	public boolean hungUp;
	public boolean closed;
	public boolean cancelled;
	/** True until the call is placed. */
	public boolean pendingDial = true;
	public boolean modeSelected;
	public boolean serviceCall;
	public boolean speakerOn;
	public boolean ringing;
	public Boolean hangupSent = Boolean.FALSE;
	public int type;
	public int model;
	public int showNum;
	public int callMode;
	public String displayName;
	public String country;
	public String phone;
	public String cid;
	public String typeValue;
	public String number;
	public String originalNumber;
	public String dialNumber;
	public String areaText = "";
	public String dtmfDigits = "";
	public String contactKey;
	/** Token of a callback call, from the server's callback start answer. */
	public String token;
	public long uid;
	public long userId;
	public ContactGroup contact;

	/**
	 * Set once, inside finish() under this object's lock; runLine's loop ends on it.
	 */
	private boolean ended = false;
	/**
	 * Set by dial(); it, or a token, makes finish() log the call.
	 */
	private boolean placed = false;
	private boolean connected = false;
	/**
	 * Set when the server ends the call (answer 4 or 5), so finish() sends no bye.
	 */
	private boolean remoteEnded = false;
	private long dialTime = 0;
	private DatagramSocket socket = null;
	private InetSocketAddress serverAddress = null;
	private VoiceExpand voice = null;

	/**
	 * The current call; with create set a new one is made when there is none.
	 */
	public static synchronized CallSession getCurrent(boolean create) {
		if (current == null && create) {
			current = new CallSession();
		}
		return current;
	}

	public static synchronized CallSession create() {
		current = new CallSession();
		return current;
	}

	/**
	 * Stops the current call from being placed or followed any further; endCall then closes it.
	 */
	public static void reset() {
		CallSession session = getCurrent(false);
		if (session != null) {
			// Only flags change here. dial() and CallbackThread stop on cancelled; a line already
			// running ends only through endCall, an error or the server.
			session.pendingDial = false;
			session.cancelled = true;
		}
	}

	/**
	 * 1 when there is no call going on (none, or it has ended), else 0.
	 */
	public static int getState() {
		CallSession session = getCurrent(false);
		return session == null || session.ended ? 1 : 0;
	}

	public static boolean isEnded() {
		return getState() == 1;
	}

	/**
	 * Drops the current call without logging it, e.g. when it could not be placed.
	 */
	public static void clearCall() {
		// placed and token are cleared first so finish() skips saveRecord; a bye still goes out
		// when a line is open.
		CallSession session = take(null);
		if (session != null) {
			session.placed = false;
			session.token = null;
			session.finish();
		}
	}

	/**
	 * Ends the current call: tells the server, stops the voice, logs the call and frees the line.
	 */
	public static void endCall() {
		// take(null) detaches whatever is current, so a second endCall finds null and does
		// nothing.
		CallSession session = take(null);
		if (session != null) {
			session.finish();
		}
	}

	/**
	 * Sends a packet (e.g. DTMF from UserReadyInput) on the current call's line; false without one.
	 */
	public static boolean sendPacket(byte[] packet) {
		CallSession session = getCurrent(false);
		return session != null && session.send(packet);
	}

	/**
	 * Whether a call of model 0 goes direct: on Wi-Fi it does, on a mobile network the server
	 * calls back.
	 */
	public static boolean isDirectMode() {
		ConnectivityManager cm = (ConnectivityManager) AppGlobals.application
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network counts as not Wi-Fi.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Takes the current call away when it is expected (or any call when expected is null). */
	private static synchronized CallSession take(CallSession expected) {
		CallSession session = current;
		// With expected set, current is cleared only while it is still that session, so a late
		// ending of an old call cannot drop a newer one. expected is returned either way for the
		// caller to finish.
		if (expected == null || expected == session) {
			current = null;
		}
		return expected == null ? session : expected;
	}

	/**
	 * Follows the call engine: a session that was never placed, or is over, stops being current.
	 */
	public final void syncState() {
		ringing = ActivityNav.callState == 3;
		// A session still waiting to dial while the engine has no remote number is detached but
		// not finished.
		if (ended || (pendingDial && ActivityNav.getInstance().remoteNumber == null)) {
			take(this);
		}
	}

	/**
	 * Places the direct call, with the loudspeaker on or off.
	 */
	public final void dial(boolean speaker) {
		if (cancelled || ended) {
			return;
		}
		speakerOn = speaker;
		VolumeController.getInstance().audioManager.setSpeakerphoneOn(speaker);
		// Publishes the dialling state that finish() resets to idle; DTMF stays off until the
		// server reports connected.
		ActivityNav.getInstance().remoteNumber = dialNumber;
		ActivityNav.inCall = true;
		ActivityNav.callState = 1;
		ActivityNav.state = 1;
		ActivityNav.lineState = 1;
		ActivityNav.dtmfEnabled = false;
		placed = true;
		dialTime = System.currentTimeMillis();
		WakeHelper.getInstance().acquire();
		// runLine blocks on the socket, so it runs on its own thread; the wake lock taken above is
		// released in finish().
		new Thread("V_C_L") {
			@Override
			public void run() {
				runLine();
			}
		}.start();
	}

	/**
	 * Hands a message to the call screen.
	 */
	public final void post(int what, Object obj) {
		// Read once, so a handler cleared meanwhile cannot become null between check and use.
		Handler target = handler;
		if (target != null) {
			target.sendMessage(target.obtainMessage(what, obj));
		}
	}

	private void runLine() {
		try {
			socket = new DatagramSocket();
			// The one-second timeout wakes the loop regularly for the keep-alive and silence
			// checks even when nothing arrives.
			socket.setSoTimeout(1000);
			// A request that cannot be built or sent (no server, unknown host, send error) ends
			// the call at once with 5008.
			if (!send(ready())) {
				throw new IllegalStateException("call request not sent");
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
			post(5008, null);
			take(this).finish();
			return;
		}
		byte[] buffer = new byte[4096];
		final long dialStart = System.currentTimeMillis();
		// Turns true at the first packet of any kind, after which the 20 s give-up no longer
		// applies.
		boolean heard = false;
		long lastKeep = dialStart;
		while (!ended) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				heard = true;
				if (packet.getLength() > 0) {
					onReply(buffer, packet.getLength());
				}
			} catch (SocketTimeoutException e) {
				// no answer within the second; the checks below run
			} catch (Exception e) {
				// Once finish() has closed the socket, the resulting exception is the normal way
				// out and is not logged.
				if (!ended) {
					ErrorLogger.logError(e);
					post(5008, null);
					take(this).finish();
				}
				return;
			}
			long now = System.currentTimeMillis();
			// lastKeep starts at dial time. For example, a call dialled at 0 s and connected at 12
			// s gets a keep-alive on the next pass, then about every 10 s.
			if (connected && now - lastKeep >= 10000L) {
				send(DataTransCode.getInstance().UserReadyKeep());
				lastKeep = now;
			}
			// a server that never answers the call request gives up the call after 20 s
			if (!ended && !heard && now - dialStart > 20000L) {
				broadcast(5007, null, 0, null);
				take(this).finish();
			}
		}
	}

	private void onReply(byte[] data, int length) throws Exception {
		// A voice frame: the type byte is cut off and the rest goes to the voice engine; a lone
		// type byte gives an empty frame.
		if (data[0] == 7) {
			byte[] frame = new byte[length - 1];
			System.arraycopy(data, 1, frame, 0, frame.length);
			VoiceExpand.pushStream(frame);
			return;
		}
		// Other types carry JSON after the type byte, or an empty object when nothing follows.
		// Unreadable JSON throws into runLine, which ends the call with 5008.
		JSONObject json = length > 1 ? new JSONObject(new String(data, 1, length - 1, "UTF-8")) : new JSONObject();
		switch (data[0]) {
		case 1:
			ActivityNav.callState = 1;
			broadcast(5009, null, 0, null);
			break;
		case 2:
			ringing = true;
			ActivityNav.callState = 3;
			ActivityNav.state = 3;
			broadcast(5010, null, 0, null);
			break;
		case 3:
			connected = true;
			ringing = false;
			startTime = System.currentTimeMillis();
			ActivityNav.callState = 4;
			ActivityNav.state = 4;
			ActivityNav.lineState = 2;
			ActivityNav.dtmfEnabled = true;
			startVoice();
			broadcast(5011, null, 0, null);
			break;
		case 4:
			remoteEnded = true;
			broadcast(5012, json.optString("body", null), 0, null);
			take(this).finish();
			break;
		case 5:
			remoteEnded = true;
			broadcast(5014, json.optString("body", null), json.optInt("code", 0), null);
			take(this).finish();
			break;
		case 6:
			broadcast(5016, null, 0, json.optString("name", null));
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the line to the VoIP server and builds the call request of this call.
	 */
	final byte[] ready() throws Exception {
		String host = DownloadManager.serverIp;
		int port = DownloadManager.serverPort;
		// The chosen server wins; the first listed server is used only while none is chosen.
		if (StringUtils.isEmpty(host) && !ServerManager.servers.isEmpty()) {
			ServerEntry first = (ServerEntry) ServerManager.servers.get(0);
			host = first.address;
			port = first.port;
		}
		if (StringUtils.isEmpty(host)) {
			throw new IllegalStateException("no VoIP server");
		}
		serverAddress = new InetSocketAddress(InetAddress.getByName(host), port);
		return DataTransCode.getInstance().UserReady(SessionState.getUserIdString(),
				SessionState.sessionKey == null ? "" : SessionState.sessionKey, dialNumber,
				String.valueOf(showNum), String.valueOf(type), typeValue == null ? "" : typeValue,
				String.valueOf(callMode));
	}

	/**
	 * Asks the VoIP server to call the user back (UserReady with call mode 2); returns its first
	 * answer (type byte, then JSON), or null when none came within 5 s.
	 */
	final byte[] requestCallback() throws Exception {
		// Uses its own socket, closed in finally, and not the call's line; errors other than the
		// timeout propagate to the caller.
		DatagramSocket line = new DatagramSocket();
		try {
			line.setSoTimeout(5000);
			byte[] ready = ready();
			line.send(new DatagramPacket(ready, ready.length, serverAddress));
			byte[] buffer = new byte[4096];
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			line.receive(packet);
			return Arrays.copyOf(buffer, packet.getLength());
		} catch (SocketTimeoutException e) {
			return null;
		} finally {
			line.close();
		}
	}

	private boolean send(byte[] packet) {
		DatagramSocket line = socket;
		// Returns false rather than throwing when there is no line, no server address or nothing
		// to send; send errors are logged and also give false.
		if (line == null || serverAddress == null || packet == null || packet.length == 0) {
			return false;
		}
		try {
			line.send(new DatagramPacket(packet, packet.length, serverAddress));
			return true;
		} catch (Exception e) {
			ErrorLogger.logError(e);
			return false;
		}
	}

	private void startVoice() {
		try {
			voice = new VoiceExpand(true);
			voice.startEngine(0);
		} catch (Exception e) {
			// A voice start failure is only logged; the call is not ended for it.
			ErrorLogger.logError(e);
		}
	}

	/**
	 * Static so CallbackThread reports refusals the same way; all four extras are always set, null
	 * or 0 when unused.
	 */
	static void broadcast(int code, String body, int errorCode, String name) {
		Intent intent = new Intent(BRExt.uiCallMainAction);
		intent.putExtra("nofince", code);
		intent.putExtra("body", body);
		intent.putExtra("code", errorCode);
		intent.putExtra("name", name);
		BRExt.sendBroadcastSafely(AppGlobals.application, intent);
	}

	private void finish() {
		// Check and set under the lock make the teardown run once, even if the line thread and
		// endCall race.
		synchronized (this) {
			if (ended) {
				return;
			}
			ended = true;
		}
		if (socket != null) {
			if (!remoteEnded) {
				send(DataTransCode.getInstance().UserReadBye());
			}
			socket.close();
		}
		if (voice != null) {
			voice.stopEngine();
		}
		if (placed || !StringUtils.isEmpty(token)) {
			saveRecord();
		}
		// Engine state and audio go back to idle whatever state the call reached.
		ActivityNav.getInstance().remoteNumber = null;
		ActivityNav.inCall = false;
		ActivityNav.callState = 0;
		ActivityNav.state = 0;
		ActivityNav.lineState = -1;
		ActivityNav.dtmfEnabled = false;
		VolumeController volume = VolumeController.getInstance();
		volume.muted = false;
		volume.audioManager.setMicrophoneMute(false);
		volume.audioManager.setSpeakerphoneOn(false);
		volume.audioManager.setMode(AudioManager.MODE_NORMAL);
		WakeHelper.getInstance().release();
		CallNotificationHelper.cancelCallingNotice();
	}

	/**
	 * Logs the call and tells the dial tab to reload its call log.
	 */
	private void saveRecord() {
		try {
			CallRecord call = new CallRecord();
			call.number = StringUtils.isEmpty(number) ? dialNumber : number;
			call.name = displayName;
			call.appUid = uid;
			call.source = callMode == 2 ? 2 : 0;
			// 0 when this side called, else 1 if the call connected and 2 (missed) if not.
			call.callType = isCaller ? 0 : connected ? 1 : 2;
			call.startTime = connected ? startTime : 0;
			call.endTime = connected ? System.currentTimeMillis() : 0;
			// Dated by dial time, or by the save time when dial() never ran.
			call.date = new Date(dialTime > 0 ? dialTime : System.currentTimeMillis());
			DataHolder.save(call, contactKey);
			Intent intent = new Intent(BRExt.mainDialAction);
			intent.putExtra("nofince", 5010);
			BRExt.sendBroadcastSafely(AppGlobals.application, intent);
		} catch (Exception e) {
			// A failed save is only logged and does not stop finish().
			ErrorLogger.logError(e);
		}
	}
}
