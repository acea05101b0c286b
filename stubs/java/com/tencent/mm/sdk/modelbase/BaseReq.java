package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK request base (not the real library).
 */
public abstract class BaseReq
{
    public String transaction;

    /** The command type: 2 send message, 5 pay. */
    public abstract int getType();
}
