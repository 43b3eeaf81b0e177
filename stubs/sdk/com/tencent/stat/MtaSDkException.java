// Stand-in for Tencent MTA statistics (com.tencent.stat): no registry serves it; it lets the app's code run.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
