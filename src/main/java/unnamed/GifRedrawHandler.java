/*
 * Bound to the main looper, so invalidate runs on the UI thread whichever thread sends; the
 * message contents are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsafen.voip.widget.GifView;

/**
 * Redraws the view on the UI thread; every message is one redraw.
 */
public final class GifRedrawHandler extends Handler {
	final GifView view;

	public GifRedrawHandler(GifView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
	}
}
