/*
 * GifDecoder calls it from its own decoding thread, not the UI thread.
 */
package unnamed;

/**
 * Decode progress of a {@link GifDecoder}: status n (1 = first) after frame n, -1 when done;
 * success false on a broken file.
 */
public interface GifDecodeListener {
	void onFrameStatus(boolean success, int status);
}
