/*
 * Error code and message shared by the token and user-info result types.
 */
package com.dradera.mobile.wechat;

import java.io.Serializable;

public class WxBaseResult implements Serializable{
    //返回码
    public int errCode=0;
    public String errMsg="";
}
