package com.dradera.mobile.bean;

/**
 * Answer of the surrender pre-check: success and, if any, the error code.
 */
public class SurrenderCheckPoint {
    private boolean success;
    private int errorCode;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
