/*
 * Listens for the account status broadcast. When the intent passes hasAttest and its nofince extra
 * is 1, it asks AccountInfoView to reload. loadAccountInfo ignores the request if a load is
 * already running.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evsafen.voip.platform.BRExt;

final class AccountStatusReceiver extends BRExt{
	final AccountInfoView owner;
	
	AccountStatusReceiver(final AccountInfoView v){
		super();
		this.owner = v;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (intent.getAction().equals(ACTION_ACCOUNT_STATUS)) {
			if(this.hasAttest(intent)){
				final int which = intent.getIntExtra("nofince", -1);
				switch (which) {
					case 1://重新加载
						this.owner.loadAccountInfo();
						break;
				}
			}
		}
	}
}
