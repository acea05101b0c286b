/*
 * Handles broadcasts for the recharge tab, acting only on mainMomeyAction intents that also pass
 * BRExt's hasAttest check.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evsafen.voip.appUi.activity.MainMomey;
import com.evsafen.voip.platform.BRExt;

/**
 * Reloads the recharge tab's products when the app broadcasts mainMomeyAction.
 */
public final class MomeyReceiver extends BRExt {
	final MainMomey momey;

	public MomeyReceiver(MainMomey momey) {
		this.momey = momey;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BRExt.mainMomeyAction.equals(intent.getAction()) && hasAttest(intent)) {
			// lastRefreshTime is reset before triggerRefresh runs, so the refresh sees it as 0.
			momey.lastRefreshTime = 0;
			MainMomey.triggerRefresh(momey);
		}
	}
}
