/*
 * Lazy process-wide singleton that holds the echo-clearing switch.
 */
package unnamed;

/**
 * Voice settings read by the audio thread (VoiceExpand) while a call runs.
 */
public final class VoiceConfig {
    private static VoiceConfig instance = null;

    /** Echo clearing on (the default) or off; the audio thread applies a change on its next frame. */
    public volatile boolean echoEnabled = true;

    /**
     * The method is synchronized, so two first callers cannot create two instances.
     */
    public static synchronized VoiceConfig getInstance() {
        if (instance == null) {
            instance = new VoiceConfig();
        }
        return instance;
    }
}
