package com.dradera.mobile.net.base;

/**
 * 基础回调接口
 *
 */
public interface ResponseListener {
    /**
     * 预处理
     */
    void onPreExecute(String path);

    /**
     * 处理数据成功
     */
    void onSuccess(ResponseBean bean);

    /**
     * 处理数据失败
     */
    void onFailed(ResponseBean bean);


    /**
     * 处理数据结束网络
     */
    void onFinished(ResponseBean bean);

    /**
     * 异步处理业务
     */
    void onAsyncParse(ResponseBean bean);
}
