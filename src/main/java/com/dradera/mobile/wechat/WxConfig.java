/*
 * Holds the app id as a public static field that is not final, so any code can reassign it.
 */
package com.dradera.mobile.wechat;

public class WxConfig {
    public static String APP_ID="YOUR_WECHAT_APP_ID";
}
