/*
 * Wraps the native encoder and decoder and initialises each one lazily with the application
 * context, at most once per instance.
 */
package com.melvoto.library.natives;

import android.content.Context;

import unnamed.AppGlobals;

public class VoiceTransCode
{
    boolean encoderReady = false;
    boolean decoderReady = false;
    
    static {
        System.loadLibrary("enginevlc");
    }
    
    public native void Decoder(byte[] paramArrayOfByte1, int paramInt, byte[] paramArrayOfByte2);
    
    public native void Encoder(byte[] paramArrayOfByte1, int paramInt, byte[] paramArrayOfByte2);
    
    public native void InitDecoder(final Context paramContext);
    
    public native void InitEncoder(final Context paramContext);
    
    public final void ensureDecoder() {
        // The flag is set before the native call, so if InitDecoder throws, later calls will not
        // retry it. ensureEncoder follows the same rule.
        if (!this.decoderReady) {
            this.decoderReady = true;
            this.InitDecoder(AppGlobals.getAppContext());
        }
    }
    
    public final void ensureEncoder() {
        if (!this.encoderReady) {
            this.encoderReady = true;
            this.InitEncoder(AppGlobals.getAppContext());
        }
    }
}
