// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk): no registry serves it; it lets the app's code run.
package com.sina.weibo.sdk.api.share;

/** errCode: 0 ok, 1 cancelled, 2 failed. */
public class BaseResponse {
    public String transaction;
    public int errCode;
    public String errMsg;
}
