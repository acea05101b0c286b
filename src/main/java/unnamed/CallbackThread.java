package unnamed;

import android.os.SystemClock;

import com.tordano.packet.R;

import org.json.JSONObject;

/**
 * Places a callback call: asks the server (/callback/start.php) to ring the user's phone and then
 * the callee, keeps the returned calltoken in the session and counts down on the call screen until
 * the screen closes by itself.
 */
public final class CallbackThread extends Thread {
	final CallSession session;

	public CallbackThread(CallSession session, String name) {
		super(name);
		this.session = session;
	}

	@Override
	public final void run() {
		AuthResult result = null;
		try {
			RequestParams params = new RequestParams();
			ServerApi.addCommonParams(params);
			params.put("phone", session.dialNumber);
			params.put("show_num", session.showNum);
			result = new HttpClient().request(ServerApi.getApiHost() + "/callback/start.php", params);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		if (session.cancelled) {
			return;
		}
		if (result == null || !result.isSuccess()) {
			String message = result == null ? null : result.getMessage();
			CallSession.clearCall();
			session.post(5010, StringUtils.isEmpty(message)
					? ResourceUtils.getString(R.string.calling_status_call_error) : message);
			return;
		}
		JSONObject data = result.getData();
		session.token = data == null ? null : data.optString("calltoken", null);
		int seconds = data == null ? 30 : data.optInt("timeout", 30);
		String message = result.getMessage();
		session.post(5022, StringUtils.isEmpty(message)
				? ResourceUtils.getString(R.string.calling_backphone_tip) : message);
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
