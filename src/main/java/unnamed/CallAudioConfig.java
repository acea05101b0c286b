/*
 * Copies the DialUtil call-super setting into VoiceConfig's shared echoEnabled flag; call it again
 * after the setting changes.
 */
package unnamed;

/**
 * Puts the saved call-audio setting (DialUtil.getCallSuper) into effect: the voice thread reads
 * it from VoiceConfig, also during a running call.
 */
public final class CallAudioConfig {
	public static void apply() {
		VoiceConfig.getInstance().echoEnabled = DialUtil.getCallSuper();
	}
}
