// Stand-in for the QQ open SDK (not served here): the outcome of a share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object o);

    void onError(UiError uiError);

    void onCancel();
}
