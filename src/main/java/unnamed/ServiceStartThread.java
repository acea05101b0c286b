/*
 * Brings the VoIP service up after a login, on a background thread. It loads the user's settings,
 * broadcasts a request if the service is not running, starts the service, waits briefly for the
 * channel, then clears LoginHelper.busy and announces the start.
 */
package unnamed;

import android.content.Intent;
import android.os.SystemClock;

import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.platform.GloadReceiver;
import com.evsafen.voip.platform.VoipService;

final class ServiceStartThread extends Thread {
	@Override
	public final void run() {
		SettingsHelper.load(SessionState.userName);
		SystemClock.sleep(500);
		if (!AppUtils.isVoipServiceRunning()) {
			Intent i = new Intent(BRExt.gloadAction);
			i.putExtra("nofince", 5010);
			BRExt.sendBroadcastSafely(AppGlobals.application, i);
			SystemClock.sleep(500);
		}
		VoipService.start();
		// 最多等待四次，每次500毫秒
		int timeout = 4;
		// Checks up to four times, 500 ms apart, about two seconds in all; busy is cleared and the
		// broadcast sent whether or not the channel connected.
		while (timeout-- > 0) {
			if (ChannelInfo.isConnected()) {
				break;
			}
			SystemClock.sleep(500);
		}
		LoginHelper.busy = false;
		// 发送广播通知
		Intent intent = new Intent(BRExt.voipServiceAction);
		intent.putExtra("nofince", 5009);
		intent.putExtra("start", true);
		intent.putExtra("main", true);
		BRExt.sendBroadcastSafely(AppGlobals.application, intent);
		// bootState changes only after a further two-second pause that follows the broadcast.
		SystemClock.sleep(2000);
		GloadReceiver.bootState = 3;
	}
}
