// Stand-in for the GeTui push SDK (com.igexin.sdk): no registry serves it; it lets the app's code run.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
