package com.dradera.mobile.net.base;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLSocketFactory;

/**
 * HttpURLConnection 网络栈（http 与 https），可指定 URL 重写与 SSLSocketFactory（null 为系统默认）。
 */
public class HttpsUrlStack extends HurlStack {

    public HttpsUrlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }
}
