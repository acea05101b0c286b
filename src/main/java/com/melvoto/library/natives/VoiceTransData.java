package com.melvoto.library.natives;

/**
 * Voice frame format: 16-bit little-endian mono PCM at 8 kHz, 20 ms per frame.
 */
public final class VoiceTransData {
    /** Bytes in one frame: 160 samples of 2 bytes. */
    public static final int FRAME_SIZE = 320;
}
