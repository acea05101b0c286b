/*
 * A second VoiceEngines instance, separate from the primary one, created when the class loads.
 */
package unnamed;

/**
 * The second engine set, used by an audio thread built with usePrimaryEngine false.
 */
public final class VoiceEngineRegistry extends VoiceEngines {
    public static final VoiceEngineRegistry instance = new VoiceEngineRegistry();
}
