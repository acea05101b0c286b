package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK response base (not the real library).
 */
public class BaseResp
{
    /** Result codes as the SDK gives them. */
    public interface ErrCode
    {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    private final int type;

    public BaseResp(int type)
    {
        this.type = type;
    }

    /** The command type answered: 2 send message, 5 pay. */
    public int getType()
    {
        return type;
    }
}
