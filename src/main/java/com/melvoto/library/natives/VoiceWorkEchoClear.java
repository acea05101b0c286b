/*
 * Turns a processed near-end frame into an output frame, either copied as is or with the far-end
 * echo subtracted, depending on the mode given to SetConfig.
 */
package com.melvoto.library.natives;

/**
 * Echo clearing of an engine set. Mode 4 (on) removes the far-end frame's echo from the processed
 * near-end frame: the echo gain is estimated per frame by least squares (kept within 0..1) and the
 * scaled far-end samples are subtracted. Mode 3 (off) passes the processed frame through. Frames
 * are 16-bit little-endian PCM.
 */
public final class VoiceWorkEchoClear {
    private int mode = 3;

    public final void SetConfig(int mode) {
        this.mode = mode;
    }

    /**
     * in is the raw near-end frame, processed the same frame after the process step, far the frame
     * being played back, out receives the result.
     */
    public final void ProcessStep(byte[] in, byte[] processed, byte[] far, byte[] out) {
        // Only whole 16-bit samples are handled: n is rounded down to even, and bytes of out
        // beyond n keep their old values.
        int n = Math.min(processed.length, out.length) & ~1;
        if (mode != 4 || far == null) {
            System.arraycopy(processed, 0, out, 0, n);
            return;
        }
        int m = Math.min(n, far.length & ~1);
        double cross = 0, energy = 0;
        for (int i = 0; i < m; i += 2) {
            int x = sample(far, i);
            cross += (double) x * sample(processed, i);
            energy += (double) x * x;
        }
        // Far samples 100, 200 against processed 60, 110 give 28000/50000 = 0.56, so the outputs
        // are 4 and -2. A silent far-end frame (energy 0) gives 0, and nothing is subtracted.
        double gain = energy > 0 ? Math.max(0, Math.min(1, cross / energy)) : 0;
        for (int i = 0; i < n; i += 2) {
            int y = sample(processed, i) - (i < m ? (int) Math.round(gain * sample(far, i)) : 0);
            y = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, y));
            out[i] = (byte) y;
            out[i + 1] = (byte) (y >> 8);
        }
    }

    private static int sample(byte[] b, int i) {
        // Joins two bytes little-endian; the short cast restores the sign, so 0xFF, 0xFF reads as
        // -1.
        return (short) ((b[i] & 0xff) | (b[i + 1] << 8));
    }
}
