/*
 * Sends a GET request through the shared Volley queue and delivers the body, decoded as UTF-8, to
 * the success listener, or a failure to the error listener.
 */
package com.dradera.mobile.share.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class HttpRequester {

    public static void requestString(Context context, String url, Response.Listener<String> suc, Response.ErrorListener error) {
        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.GET, url, suc, error);
        RequestQueue rq = RequestQueueHolder.getRequestQueue(context);
        rq.add(stringRequest);
    }

}
