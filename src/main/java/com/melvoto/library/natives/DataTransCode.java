package com.melvoto.library.natives;

import android.content.Context;

import unnamed.AppGlobals;

/**
 * Java bindings to the native enginevlc library. Go through getInstance so that init runs before
 * any other native call.
 */
public class DataTransCode
{
    static DataTransCode instance;
    
    static
    {
        DataTransCode.instance = null;
        // Loading the library in the static initializer binds the native methods before any
        // instance exists.
        System.loadLibrary("enginevlc");
    }
    
    public native String LocalDecryp(String paramString);
    
    public native String LocalEncrypt(String paramString);
    
    public native byte[] UserReadBye();
    
    public native byte[] UserReady(String paramString1, String paramString2, String paramString3,
                                   String paramString4, String paramString5, String paramString6, String paramString7);
    
    public native byte[] UserReadyInput(String paramString);

    public native byte[] UserReadyKeep();
    
    public native String getCustDecryp(String paramString1, String paramString2);
    
    public native String getCustEncrypt(String paramString1, String paramString2);
    
    public native String getData(int paramInt1, int paramInt2);
    
    public native String getGloadDecrypData(int paramInt, String paramString);
    
    public native String getGloadEncryptData(int paramInt, String paramString);
    
    public native String getTransSign();
    
    public native int init(Context paramContext);
    
    public static DataTransCode getInstance()
    {
        
        // Created lazily on the first call only; init runs right after construction with the
        // application context.
        if (DataTransCode.instance == null)
        {
            DataTransCode.instance = new DataTransCode();
            DataTransCode.instance.init(AppGlobals.getAppContext());
        }
        return DataTransCode.instance;
    }

    public static String getSessionData()
    {
        // Both helpers go through getInstance, so either one may trigger the first native init.
        return DataTransCode.getInstance().getData(2, 2);

    }

    public static String getSessionSign()
    {

        return DataTransCode.getInstance().getTransSign();

    }

    /**
     * Default VoIP host. The built-in one is a hidden string of the native library; this returns
     * empty, so the server list from login supplies the real address.
     */
    public static String getDefaultServerAddress()
    {
        return "";
    }

    /**
     * Channel id. The built-in one is a hidden string of the native library; this returns empty,
     * so TextResources falls back to its default channel.
     */
    public static String getChannelId()
    {
        return "";
    }

}
