/*
 * Volley error that carries the network response of a download whose file type is refused.
 */
package com.dradera.mobile.net.error;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * 不支持下载的文件类型（zip、rar）
 */
public class UnsupportedDownloadError extends VolleyError {

    public UnsupportedDownloadError(NetworkResponse response) {
        super(response);
    }
}
