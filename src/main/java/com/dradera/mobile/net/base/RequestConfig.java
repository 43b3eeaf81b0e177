/*
 * Holds the settings for one network request: base URL and path, tag, body, method, cache
 * lifetime, timeout, retry count and a listener, and works out whether the request may be cached
 * and under which key. ResponseBeanRequest copies most of these values in its constructor and asks
 * again for cacheability and the cache key while parsing and caching. getCacheKey builds its key
 * lazily and stores it, so changing path, params or extraKey after the first call does not change
 * a key already computed.
 */
package com.dradera.mobile.net.base;

import android.text.TextUtils;

import com.dradera.mobile.net.cache.MultipartParams;

public class RequestConfig {

    private String baseUrl;

    private Object tag;

    private String body;

    /**
     * 请求方法
     */
    private int method = 1;

    /**
     * 此接口的返回状态是否文本缓存，0：不缓存，0<值：缓存，缓存实效为该值，单位：s
     */
    private int maxAge;

    /**
     * 请求路径，不带参数
     */
    private String path;

    /**
     * 请求参数
     */
    private String params;

    private String cacheKey;

    /**
     * Inserted between path and params when the cache key is hashed; empty by default, so it adds
     * nothing unless set.
     */
    private String extraKey = "";

    /**
     * 请求超时时间，毫秒
     */
    private int timeout = 60 * 1000;

    /**
     * Passed as the retry count of the DefaultRetryPolicy that ResponseBeanRequest builds.
     */
    private int retryCount = 3;

    private ResponseListener listener;

    private MultipartParams cachePolicy = null;


    public int getMethod() {
        return method;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }


    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * 默认为 60000，传入小于默认值则无效
     */
    public void setTimeout(int timeout) {
        // Only values above 60000 are kept: 30000 leaves the timeout at 60000, while 90000
        // replaces it.
        if (timeout > 60 * 1000)
            this.timeout = timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Object getListener() {
        return listener;
    }

    /**
     * The cast runs here, so an object that does not implement ResponseListener fails at once with
     * ClassCastException.
     */
    public void setListener(Object listener) {
        this.listener = (ResponseListener) listener;
    }

    public void setExtraKey(String key) {
        extraKey = key;
    }

    public boolean isCacheable() {
        // A request is cacheable only with method 1 and a positive maxAge; maxAge 0 turns caching
        // off.
        return method == 1 && maxAge > 0;
    }

    public String getCacheKey() {
        // A non-empty stored key is reused; otherwise one is built from path, extraKey and params
        // and remembered.
        return TextUtils.isEmpty(cacheKey) ? buildHashKey(path + extraKey + params) : cacheKey;
    }

    private String buildHashKey(String str) {
        // Hashes the two halves apart and joins their decimal hash codes: "abcd" splits at 2 into
        // "ab" (3105) and "cd" (3169), giving "31053169". A null path or params is joined as the
        // text "null".
        int index = str.length() / 2;
        cacheKey = String.valueOf(str.substring(0, index).hashCode()) + String.valueOf(str.substring(index).hashCode());
        return cacheKey;
    }

    public MultipartParams getCachePolicy() {
        return cachePolicy;
    }
}
