/*
 * Hands a frame on as it is; any bytes of out past the length of in keep their old values.
 */
package com.melvoto.library.natives;

/**
 * Frame processing step of an engine set; the frame is handed on unchanged.
 */
public final class VoiceWorkProcess {

    /** Copies the input frame into the output frame, up to the shorter of the two. */
    public final void ProcessStep(byte[] in, byte[] out) {
        System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
    }
}
