/*
 * Receiver that forwards the result and message of the login broadcast to LoginHelper.instance's
 * listener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evsafen.voip.platform.BRExt;

/**
 * Takes the login result broadcast (pbAction: "nofince" result, "msg" text) to the listener of
 * the current {@link LoginHelper}, on the UI thread.
 */
public final class ConnectionReceiver extends BRExt {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (pbAction.equals(intent.getAction()) && hasAttest(intent)) {
			LoginHelper helper = LoginHelper.instance;
			// With no helper or no listener the broadcast is dropped; a missing result extra reads
			// as 2.
			if (helper != null && helper.listener != null)
				helper.listener.onEvent(intent.getIntExtra("nofince", 2), intent.getStringExtra("msg"));
		}
	}
}
