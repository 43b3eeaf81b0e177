package com.dradera.mobile.statistics.http;

/**
 * Turns the raw answer of a statistics request into its result.
 */
public interface ResponseParser<T> {

    T parse(byte[] bytes) throws Exception;
}
