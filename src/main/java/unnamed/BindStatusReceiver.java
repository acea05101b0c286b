/*
 * Reacts to a bind-phone broadcast by loading the given binding from BindInfoStore. When its state
 * is 1, it posts the binding to UserManagerView's handler as message 2.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evsafen.voip.platform.BRExt;

public final class BindStatusReceiver extends BRExt{
	final UserManagerView owner;
	
	BindStatusReceiver(final UserManagerView container){
		super();
		this.owner = container;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only attested bindPhoneAction intents with nofince 1 are handled.
		if (intent.getAction().equals(bindPhoneAction)) {
			if(this.hasAttest(intent)){
				final int which = intent.getIntExtra("nofince", -1);
				switch (which) {
					case 1:
					{
						final Long id = intent.getLongExtra("id", 0);
						// Accepted ids are positive or -1, the id phone bindings are stored under.
						// The default 0 and other negatives are ignored.
						if(id <= 0 && id != -1){
							break;
						}
						final BindInfo info = BindInfoStore.findById(id);
						if(info != null && info.state == 1){
							this.owner.handler.sendMessage(this.owner.handler.obtainMessage(2,info));
						}
						break;
					}
				}
			}
		}
	}
}
