/*
 * Reports how a share or login ended: success, cancel or failure.
 */
package com.dradera.mobile.share;

public interface ShareCallback {
    void onSuccess(Object object);

    void onCancel(String message);

    void onFailure(String errorMessage);
}
