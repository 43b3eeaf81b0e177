package com.dradera.mobile.statistics.http;

/**
 * Result of a statistics request: the parsed answer, or an error message.
 */
public interface ResponseListener<T> {

    void onResponse(T response);

    void onError(String errorMsg);
}
