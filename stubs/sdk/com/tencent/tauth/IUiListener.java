// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.connect): no registry serves it; it lets the app's code run.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
