/*
 * A static holder of one shared VoiceTransCode; init creates it on the first call and makes sure
 * its encoder and decoder exist each time.
 */
package unnamed;

import android.media.AudioManager;

import com.melvoto.library.natives.VoiceTransCode;

/**
 * Warms up the call audio before dialling: the native encoder and decoder are initialised once
 * and the audio system is put in communication mode.
 */
public final class CallEngine {
	public static VoiceTransCode codec = null;

	/**
	 * Synchronized so parallel dials cannot create two codecs; a failure is logged, and if it
	 * happens before setMode the audio mode stays unchanged.
	 */
	public static synchronized void init() {
		try {
			if (codec == null) {
				codec = new VoiceTransCode();
			}
			codec.ensureEncoder();
			codec.ensureDecoder();
			VolumeController.getInstance().audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
}
