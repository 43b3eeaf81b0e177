/*
 * Empty implementations of every ResponseListener callback, so a subclass overrides only the ones
 * it needs; a subclass with no overrides ignores the reply.
 */
package com.dradera.mobile.net.base;

/**
 * 只需处理部分回调时使用
 */
public abstract class SimpleResponseCallback implements ResponseListener {

    @Override
    public void onPreExecute(String path) {
    }

    @Override
    public void onSuccess(ResponseBean bean) {
    }

    @Override
    public void onFailed(ResponseBean bean) {
    }

    @Override
    public void onFinished(ResponseBean bean) {
    }

    @Override
    public void onAsyncParse(ResponseBean bean) {
    }
}
