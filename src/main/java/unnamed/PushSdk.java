/*
 * Declares how push message delivery through the phone SDK is started and stopped.
 */
package unnamed;

import android.content.Context;

/**
 * Push messages of the phone SDK (com.melvoto.library.phonesdk.SDK_4).
 */
public interface PushSdk {
	boolean startPush(Context context);

	void stopPush();
}
