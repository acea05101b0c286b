package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK share request (not the real library).
 */
public final class SendMessageToWX
{
    private SendMessageToWX()
    {
    }

    /** Shares a message to a chat (WXSceneSession) or to moments (WXSceneTimeline). */
    public static class Req extends BaseReq
    {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType()
        {
            return 2;
        }
    }
}
