// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk): no registry serves it; it lets the app's code run.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
