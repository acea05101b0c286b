package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK web page content (not the real library).
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject
{
    public String webpageUrl;

    public WXWebpageObject()
    {
    }

    public WXWebpageObject(String url)
    {
        this.webpageUrl = url;
    }
}
