/*
 * Volley error that carries the raw network response of a cancelled request.
 */
package com.dradera.mobile.net.error;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * 请求已取消，不解析也不回调
 */
public class CancelError extends VolleyError {

    public CancelError(NetworkResponse response) {
        super(response);
    }
}
