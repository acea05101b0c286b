/*
 * Lazily takes one snapshot of the voice-call and ring stream volumes and their maxima from the
 * system audio service, alongside a mute flag that starts off.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Call audio state: microphone mute and the voice-call (ear) and ring stream volumes, read from
 * the AudioManager when first used.
 */
public final class VolumeController {
	private static VolumeController instance = null;

	public AudioManager audioManager;
	public boolean muted = false;
	public int earVolume;
	/**
	 * This field holds the ring stream's current volume, and maxVoice holds that stream's maximum.
	 */
	public int voiceVolume;
	public int maxEar;
	public int maxVoice;

	private VolumeController() {
		// AppGlobals.application must be set before the first getInstance, because the constructor
		// reads from it.
		audioManager = (AudioManager) AppGlobals.application.getSystemService(Context.AUDIO_SERVICE);
		maxEar = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		maxVoice = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		// The volumes are read only once, here; later system changes do not update these fields.
		earVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		voiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
	}

	public static synchronized VolumeController getInstance() {
		if (instance == null) {
			instance = new VolumeController();
		}
		return instance;
	}
}
