/*
 * Adapts Tencent's IUiListener to three abstract methods, so a subclass handles success, failure
 * with its UiError, and cancel. The object passed to onComplete is discarded.
 */
package com.ixvoro.weiyang.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public abstract class ShareListener  implements IUiListener {

    @Override
    public void onComplete(Object o) {
        shareSuccess();
    }

    @Override
    public void onError(UiError uiError) {
        shareFailure(uiError);
    }

    @Override
    public void onCancel() {
        shareCancel();
    }
    public abstract void shareSuccess();

    public abstract void shareFailure(UiError e);

    public abstract void shareCancel();
}
