/*
 * Runs a fixed sequence of loaders on a background thread: data, local cache, channel info, then
 * the phone-number utilities.
 */
package unnamed;

import com.evsafen.voip.ApplicationExt;

public final class CleanupThread extends Thread {
	final ApplicationExt app;

	public CleanupThread(ApplicationExt app, String name) {
		super(name);
		this.app = app;
	}

	@Override
	public final void run() {
		DataLoader.load();
		// A failed cache restore is ignored so the remaining loaders still run.
		try {
			LocalCache.restore();
		} catch (Exception e) {
		}
		ChannelInfo.load();
		PhoneNumberUtils.init();
		PhoneNumberUtils.refresh(null);
	}
}
