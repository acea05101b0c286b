/*
 * Runs once per callback request. It blocks on requestCallback and parses the JSON after the
 * answer's type byte. Then it either clears the call and reports the failure, or keeps the token
 * and ticks a countdown to the screen before ending the call.
 */
package unnamed;

import android.os.SystemClock;

import com.tordano.packet.R;

import org.json.JSONObject;

/**
 * Places a callback call: asks the VoIP server (UserReady, call mode 2) to ring the user's phone
 * and then the callee, keeps the calltoken of its answer in the session (closing the screen stops
 * the call with it, /callback/stop.php) and counts down on the call screen until it closes itself.
 * A refusal (type 5 {code, body}) reaches the screen as uiCallMainAction 5014, as on a direct call.
 */
public final class CallbackThread extends Thread {
	final CallSession session;

	public CallbackThread(CallSession session, String name) {
		super(name);
		this.session = session;
	}

	@Override
	public final void run() {
		byte[] answer = null;
		JSONObject data = new JSONObject();
		try {
			answer = session.requestCallback();
			if (answer != null && answer.length > 1)
				data = new JSONObject(new String(answer, 1, answer.length - 1, "UTF-8"));
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		// A session cancelled meanwhile by reset() is left alone: no message and no clearCall.
		if (session.cancelled) {
			return;
		}
		// Only type 1 counts as accepted. A type 5 answer broadcasts its code and body; any other
		// answer, or none, posts the error text.
		if (answer == null || answer[0] != 1) {
			CallSession.clearCall();
			if (answer != null && answer[0] == 5)
				CallSession.broadcast(5014, data.optString("body", null), data.optInt("code", 0), null);
			else
				session.post(5010, ResourceUtils.getString(R.string.calling_status_call_error));
			return;
		}
		session.token = data.optString("calltoken", null);
		// For example, a timeout of 45 posts 5019 with 45 down to 1, one second apart.
		int seconds = data.optInt("timeout", 30);
		session.post(5022, ResourceUtils.getString(R.string.calling_backphone_tip));
		for (; seconds > 0 && !session.cancelled; seconds--) {
			session.post(5019, Integer.valueOf(seconds));
			SystemClock.sleep(1000L);
		}
		if (!session.cancelled) {
			CallSession.endCall();
			session.post(5019, Integer.valueOf(0));
		}
	}
}
