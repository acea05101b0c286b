package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK share message (not the real library).
 */
public class WXMediaMessage
{
    /** Content of a message, such as a web page. */
    public interface IMediaObject
    {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage()
    {
    }

    public WXMediaMessage(IMediaObject mediaObject)
    {
        this.mediaObject = mediaObject;
    }
}
