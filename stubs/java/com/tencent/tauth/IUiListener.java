// Stand-in for the QQ Connect SDK (com.tencent.tauth), which no registry serves: the result
// callback of a QQ share or sign-in. Nothing here talks to QQ.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
