/*
 * Each instance owns a fresh echo clearer and a fresh process engine. The primary set is created
 * lazily under the class lock, so every set keeps its own engine state.
 */
package unnamed;

import com.melvoto.library.natives.VoiceWorkEchoClear;
import com.melvoto.library.natives.VoiceWorkProcess;

/**
 * An engine set for the audio thread: a process step and an echo clearer, each with its own state.
 * getInstance() is the primary set; VoiceEngineRegistry.instance is the other one.
 */
public class VoiceEngines {
    private static VoiceEngines primary = null;

    /**
     * These final fields are created with the object, so two sets never share an engine object.
     */
    public final VoiceWorkEchoClear echoClear = new VoiceWorkEchoClear();
    public final VoiceWorkProcess processEngine = new VoiceWorkProcess();

    public static synchronized VoiceEngines getInstance() {
        if (primary == null) {
            primary = new VoiceEngines();
        }
        return primary;
    }
}
