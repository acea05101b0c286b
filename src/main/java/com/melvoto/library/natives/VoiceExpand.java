/*
 * Runs a dedicated high-priority thread that keeps calling the native PP method for frames. Each
 * frame goes through a process engine and, when one is present, an echo-clear engine, and the
 * result is passed to the native PSR call. The most recently constructed instance is held in the
 * static current. The static helpers pushStream, resetStream and processFrame act on that instance
 * and do nothing when it is null. Callers build an instance, call startEngine so Init runs before
 * the thread starts, and later call stopEngine; the loop then exits and calls Dispose.
 */
package com.melvoto.library.natives;

import android.content.Context;
import android.os.SystemClock;

import unnamed.AppGlobals;
import unnamed.ErrorLogger;
import unnamed.VoiceConfig;
import unnamed.VoiceEngineRegistry;
import unnamed.VoiceEngines;

public class VoiceExpand extends Thread
{
    boolean usePrimaryEngine;
    byte[] inputBuffer;
    byte[] outputBuffer;
    byte[] frameLength;
    byte[] expandBuffer;
    long[] counter;
    byte[] state;
    /**
     * Points at the last constructed instance. stopEngine clears it, and a newer constructor call
     * replaces it without stopping the older thread.
     */
    public static VoiceExpand current;
    /**
     * Volatile so that a stopEngine call from another thread is seen by the run loop on its next
     * check.
     */
    protected volatile boolean running;
    /**
     * Starts true in the constructor, becomes false when run begins, and is true again after run
     * ends, including after an exception.
     */
    public boolean stopped;
    int mode;
    
    static
    {
        VoiceExpand.current = null;
        System.loadLibrary("enginevlc");
    }
    
    public VoiceExpand(boolean usePrimaryEngine)
    {
        super();
        this.outputBuffer = null;
        this.frameLength = null;
        this.inputBuffer = null;
        this.expandBuffer = null;
        this.counter = new long[1];
        this.state = new byte[1];
        this.stopped = true;
        this.usePrimaryEngine = true;
        this.mode = 0;
        this.usePrimaryEngine = usePrimaryEngine;
        if (AppGlobals.handlerInstalled) {
            setName("V_E_T");
        }

        // Created here rather than in run, so processFrame has an array to pass even before the
        // thread starts.
        this.expandBuffer = new byte[VoiceTransData.FRAME_SIZE];
        this.running = true;
        this.mode = 0;
        this.setPriority(Thread.MAX_PRIORITY);
        VoiceExpand.current = this;
    }
    
    public native void Dispose();
    
    public native void Init(Context paramContext, int paramInt1, int paramInt2, int paramInt3);
    
    public native void PC(byte[] paramArrayOfByte1, int paramInt1, byte[] paramArrayOfByte2,
                          byte[] paramArrayOfByte3, int paramInt2);
    
    public native int PP(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3,
                         int paramInt);
    
    public native void PSR(byte[] paramArrayOfByte, int paramInt1, int paramInt2);
    
    public native void PSS(int paramInt, byte[] paramArrayOfByte);
    
    public native void Reset();
    
    /**
     * Drops the data without any error when no instance is current.
     */
    public static void pushStream(byte[] paramArrayOfByte)
    {
        if (VoiceExpand.current != null) {
            VoiceExpand.current.PSS(1, paramArrayOfByte);
        }
    }
    
    public static void resetStream()
    {
        if (VoiceExpand.current != null) {
            VoiceExpand.current.Reset();
        }
    }
    
    /**
     * Returns the current instance's own expandBuffer after PC is called with it, so every call
     * hands back the same array rather than a copy. The result is null when no instance is
     * current.
     */
    public static byte[] processFrame(byte[] inputData)
    {
        byte[] extractedData = null;
        if (VoiceExpand.current != null)
        {
            extractedData = VoiceExpand.current.expandBuffer;
            VoiceExpand.current.PC(inputData, 1, extractedData, VoiceExpand.current.state, 0);
        }
        return extractedData;
    }
    
    /**
     * Only requests the stop: the thread finishes its current iteration, then calls Dispose and
     * sets stopped. Code that needs the native side released should wait for stopped.
     */
    public final void stopEngine()
    {
        this.running = false;
        VoiceExpand.current = null;
    }
    
    /**
     * Init has to run before start so the native setup is done before run first calls PP. As with
     * any Thread, a second call to start throws IllegalThreadStateException.
     */
    public final void startEngine(int mode)
    {
        Init(AppGlobals.getAppContext(), 0, mode, 0);
        start();
    }
    
    /**
     * Takes the echo-clear engine from the same source as the process engine. The result can be
     * null, and every caller checks for that.
     */
    private VoiceWorkEchoClear getWorkEchoClearEngine()
    {
        if (this.usePrimaryEngine) {
            return VoiceEngines.getInstance().echoClear;
        }
        return VoiceEngineRegistry.instance.echoClear;
    }
    
    @Override
    public void run()
    {
        try
        {
            this.stopped = false;
            // The working buffers are allocated on the engine thread and each holds one FRAME_SIZE
            // frame. frameLength is a one-element array whose value is handed to PP and then
            // passed on to PSR.
            this.inputBuffer = new byte[VoiceTransData.FRAME_SIZE];
            this.outputBuffer = new byte[VoiceTransData.FRAME_SIZE];
            this.frameLength = new byte[1];
            byte[] temporaryBuffer = new byte[VoiceTransData.FRAME_SIZE];
            byte[] echoClearOutput = new byte[VoiceTransData.FRAME_SIZE];
            // Caches the setting last applied to the echo-clear engine, so SetConfig is called
            // again only when the configured value changes.
            boolean enableEcho = VoiceConfig.getInstance().echoEnabled;
            if (this.getWorkEchoClearEngine() != null)
            {
                if (enableEcho) {
                    this.getWorkEchoClearEngine().SetConfig(4);
                } else {
                    this.getWorkEchoClearEngine().SetConfig(3);
                }
            }
            while (this.running)
            {
                // The int returned by PP picks the branch. 1 runs the process engine and then the
                // echo-clear engine if present. 2 runs only the process engine. Any other value
                // sleeps 2 ms before polling again, so the loop does not spin.
                int type = this.PP(this.inputBuffer, this.outputBuffer, this.frameLength, 0);
                if (type == 1)
                {
                    // The echo setting is rechecked only on type-1 frames, because that is the
                    // only path that uses the echo-clear engine.
                    if (this.getWorkEchoClearEngine() != null && VoiceConfig.getInstance().echoEnabled != enableEcho)
                    {
                        enableEcho = VoiceConfig.getInstance().echoEnabled;
                        if (enableEcho) {
                            this.getWorkEchoClearEngine().SetConfig(4);
                        } else {
                            this.getWorkEchoClearEngine().SetConfig(3);
                        }
                    }
                    if (this.usePrimaryEngine) {
                        VoiceEngines.getInstance().processEngine.ProcessStep(this.inputBuffer, temporaryBuffer);
                    } else {
                        VoiceEngineRegistry.instance.processEngine.ProcessStep(this.inputBuffer, temporaryBuffer);
                    }
                    if (this.getWorkEchoClearEngine() != null)
                    {
                        // Echo-clear receives the raw input, the processed frame and outputBuffer.
                        // Its result in echoClearOutput, not temporaryBuffer, is what goes to PSR.
                        this.getWorkEchoClearEngine().ProcessStep(this.inputBuffer, temporaryBuffer, this.outputBuffer, echoClearOutput);
                        this.PSR(echoClearOutput, this.frameLength[0], 0);
                    }
                    else
                    {
                        this.PSR(temporaryBuffer, this.frameLength[0], 0);
                    }
                }
                else if (type == 2)
                {
                    if (this.usePrimaryEngine) {
                        VoiceEngines.getInstance().processEngine.ProcessStep(this.inputBuffer, temporaryBuffer);
                    } else {
                        VoiceEngineRegistry.instance.processEngine.ProcessStep(this.inputBuffer, temporaryBuffer);
                    }
                    this.PSR(temporaryBuffer, this.frameLength[0], 0);
                } else {
                    SystemClock.sleep(2L);
                }
            }
            // Dispose and stopped come on both exit paths, so the engine is released and anyone
            // polling stopped can tell the thread has ended.
            this.Dispose();
            this.stopped = true;
        }
        catch (Exception e)
        {
            // Any exception ends the loop for good. current still points at this instance unless
            // stopEngine is called.
            ErrorLogger.logError(e);
            this.Dispose();
            this.stopped = true;
        }
    }
}
