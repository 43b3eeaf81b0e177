// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk): no registry serves it; it lets the app's code run.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

public class WeiboParameters {
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }
}
