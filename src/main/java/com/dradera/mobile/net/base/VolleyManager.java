/*
 * Creates one process-wide Volley queue, backed by HttpsUrlStack, the first time it is asked for,
 * and cancels requests by tag. Both methods lock on the class, so the queue is created only once.
 */
package com.dradera.mobile.net.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 请求队列管理器
 *
 */

public class VolleyManager {

    private static RequestQueue queue = null;

    public synchronized static RequestQueue getRequestQueue(Context context) {
        if (queue == null)
            queue = Volley.newRequestQueue(context, new HttpsUrlStack(null, null));
        return queue;
    }

    public synchronized static void cancelAll(Object tag) {
        // Before the first getRequestQueue call there is no queue, and cancelling does nothing.
        if (queue != null)
            queue.cancelAll(tag);
    }
}
