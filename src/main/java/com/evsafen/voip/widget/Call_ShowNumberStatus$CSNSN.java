package com.evsafen.voip.widget;

import android.content.Context;
import android.content.Intent;

import com.evsafen.voip.platform.BRExt;

/**
 * broadcast receiver that moves its owner's icon between on and off
 */
public final class Call_ShowNumberStatus$CSNSN extends BRExt {
	final Call_ShowNumberStatus owner;

	public Call_ShowNumberStatus$CSNSN(Call_ShowNumberStatus status) {
		super();
		this.owner = status;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// acts only on the status action that also passes hasAttest
		if ((intent.getAction().equals(BRExt.showNumberStatusAction))
				&& (hasAttest(intent)))
			switch (intent.getIntExtra("nofince", -1)) {
			// a missing "nofince" extra reads as -1 and is ignored
			case 1:
				// an unavailable status (-1) is never overwritten by a broadcast
				if (((Integer) this.owner.statusLayout.getTag()).intValue() != -1)
					this.owner
							.setStatus(intent.getBooleanExtra("status", false) ? 1
									: 0);
				break;
			default:
				break;
			}
	}
}
