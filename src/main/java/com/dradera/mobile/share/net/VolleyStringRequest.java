/*
 * A StringRequest that decodes every response body as UTF-8 instead of using the charset named in
 * the response headers, and keeps Volley's cache metadata for the result.
 */
package com.dradera.mobile.share.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class VolleyStringRequest extends StringRequest {

    public VolleyStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            json = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
    }
}
