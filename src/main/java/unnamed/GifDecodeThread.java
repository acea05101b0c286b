/*
 * Takes the view's decoder once. Then, for each frame, it sets that frame as the view's current
 * frame, posts a redraw message and sleeps for the frame's delay.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.evsafen.voip.widget.GifView;

/**
 * Plays the view's decoded frames in a loop, each for its own delay, while the view is showing.
 * Frames decoded later join the loop.
 */
public final class GifDecodeThread extends Thread {
	final GifView view;

	public GifDecodeThread(GifView view, byte unused) {
		this.view = view;
	}

	@Override
	public void run() {
		GifDecoder decoder = GifView.getDecoder(view);
		int index = 0;
		while (decoder != null && GifView.isShowing(view)) {
			int count = decoder.frameCount;
			// waits while no frame is ready or the view is busy redrawing
			if (count == 0 || GifView.isRedrawing(view)) {
				SystemClock.sleep(10);
				continue;
			}
			// Wrapping by the current count lets new frames join. For example, with 3 frames index
			// 3 becomes 0, but if a fourth frame arrived first, frame 3 is shown.
			index %= count;
			GifView.setCurrentFrame(view, decoder.getFrame(index));
			Handler handler = GifView.getRedrawHandler(view);
			handler.sendMessage(handler.obtainMessage());
			SystemClock.sleep(decoder.getDelay(index));
			index++;
		}
	}
}
