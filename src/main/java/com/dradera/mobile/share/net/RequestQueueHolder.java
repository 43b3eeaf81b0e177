/*
 * Lazily creates one process-wide Volley queue on first use. Synchronization stops concurrent
 * first callers from building two queues.
 */
package com.dradera.mobile.share.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {

    private static RequestQueue queue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }

}
