/*
 * Reacts to the app's call log change broadcast by starting a LoadCallLogThread for the owning
 * CallLogView, so the reload runs off the receiving thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evsafen.voip.platform.BRExt;

/**
 * Reloads the call log detail when the app reports a call log change (callLogAction); a load
 * still running is left to finish first.
 */
final class CallLogReceiver extends BRExt {
    final CallLogView owner;

    CallLogReceiver(CallLogView view) {
        owner = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // All three checks must pass; an intent that hasAttest rejects is ignored.
        if (callLogAction.equals(intent.getAction()) && hasAttest(intent) && owner.ready) {
            new LoadCallLogThread(owner).start();
        }
    }
}
