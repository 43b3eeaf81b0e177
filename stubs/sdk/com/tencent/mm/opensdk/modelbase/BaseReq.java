// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): no registry serves it; it lets the app's code run.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
