/*
 * Runnable that brings the dial screen up to date. It reads the free-call timeout once and
 * forwards a pending dial_callback flag as a broadcast. It then either fills in and dials the
 * number waiting in DialUtil.lastDialNumber, or re-applies text left in the input view when the
 * stored input text is empty.
 */
package unnamed;

import android.content.Intent;

import com.evsafen.voip.appUi.activity.MainDial;
import com.evsafen.voip.platform.BRExt;

public final class DialUpdateTask implements Runnable
{
	final MainDial dial;
	public DialUpdateTask(MainDial dial)
	{ this.dial = dial; }
	@Override
	public final void run()
	{
		// Only while freeTimerEnd is still -1 is the timeout read and the timer display refreshed;
		// later runs skip this.
		if (this.dial.freeTimerEnd == -1L)
		{
			this.dial.freeTimerEnd = DialUtil.getCallTimeout();
			this.dial.refreshFreeTimer();
		}

        if (AppInfoPrefs.getAppInfoBoolean("dial_callback", false)) {
            // The flag is cleared before the broadcast, so each set flag is forwarded once, with
            // nofince 5020 and cache false.
            AppInfoPrefs.putAppInfoBoolean("dial_callback", false);
            Intent intent = new Intent(BRExt.mainDialAction);
            intent.putExtra("nofince", 5020);
            intent.putExtra("cache", false);
            BRExt.sendBroadcastSafely(AppGlobals.application, intent);
        }

		if (!StringUtils.isEmpty(DialUtil.lastDialNumber))
		{ //填入待拨号码并拨打
			MainDial.applyInputFromCall(this.dial,
					DialUtil.lastDialNumber, true);
			// lastDialNumber is cleared before dialing, so a later run does not dial the same
			// number again.
			DialUtil.lastDialNumber = null;
			this.dial.dialCurrentInput();
		}
		else if (MainDial.getInputView(this.dial).getText().length() > 0
				&& StringUtils
						.isEmpty(MainDial.getInputText(this.dial)))
		{
			MainDial.applyInputFromCall(this.dial,
					MainDial.getInputView(this.dial).getText().toString(),
					true);
		}
	}
}
