/*
 * Reply object passed to every callback; AbsApi also builds one with State -1 for network
 * failures, so callers read transport and server errors the same way through getState and getMsg.
 */
package com.dradera.mobile.net.base;

/**
 * 接口返回的数据：State 非 0 为失败，Msg 为提示，Data 为数据（JSON 文本）；文件下载时为 multiData。
 */
public class ResponseBean {

    /**
     * 0 means success; -1 is also set locally for transport errors.
     */
    private int State;

    private String Msg;

    private String Data;

    private byte[] multiData;

    private String multiFileName;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public byte[] getMultiData() {
        return multiData;
    }

    public void setMultiData(byte[] multiData) {
        this.multiData = multiData;
    }

    public String getMultiFileName() {
        return multiFileName;
    }

    public void setMultiFileName(String multiFileName) {
        this.multiFileName = multiFileName;
    }
}
