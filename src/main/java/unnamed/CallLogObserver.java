/*
 * Watches a content source and, on any change, broadcasts the main dial action with code 5009,
 * which makes DialBroadcastReceiver reload the call log.
 */
package unnamed;

import android.content.Intent;
import android.database.ContentObserver;

import com.evsafen.voip.platform.BRExt;

public final class CallLogObserver extends ContentObserver {

    public CallLogObserver() {
        // The handler is null, so onChange is not posted to any particular Looper.
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        Intent intent = new Intent(BRExt.mainDialAction);
        intent.putExtra("nofince", 5009);
        BRExt.sendBroadcastSafely(AppGlobals.application, intent);
    }
}
