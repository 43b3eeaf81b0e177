// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): no registry serves it; it lets the app's code run.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
