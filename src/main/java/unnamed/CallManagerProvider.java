/*
 * Process-wide singleton, made lazily under the class lock (the context is not used). start()
 * launches the VoIP service on a background thread, polls readiness and reports the outcome to
 * listener on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.evsafen.voip.platform.VoipService;

/**
 * Makes sure the VoIP service is up before a call: ready means ChannelInfo reports it ready;
 * start() starts the service and tells listener 1 once it is ready, 0 when it did not get ready
 * within about two seconds.
 */
public final class CallManagerProvider {
	private static CallManagerProvider instance = null;
	public EventCallback listener = null;

	public static synchronized CallManagerProvider getInstance(Context context) {
		if (instance == null) {
			instance = new CallManagerProvider();
		}
		return instance;
	}

	public final CallManagerProvider getManager() {
		return this;
	}

	public final boolean isReady() {
		return ChannelInfo.isConnected();
	}

	public final void start() {
		// The listener is read once here, so one set after start() is not told about this start.
		final EventCallback callback = listener;
		new Thread("call_manager_start") {
			@Override
			public void run() {
				VoipService.start();
				// At most four checks 500 ms apart, stopping early once ready.
				for (int i = 0; i < 4 && !isReady(); i++) {
					SystemClock.sleep(500L);
				}
				// Readiness is checked once more after the last sleep, so a service that got ready
				// during it still yields 1.
				final int result = isReady() ? 1 : 0;
				// The result is delivered on the main looper, so the listener runs on the UI
				// thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onEvent(result, null);
						}
					}
				});
			}
		}.start();
	}
}
