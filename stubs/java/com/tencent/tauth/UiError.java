// Stand-in for the QQ Connect SDK (com.tencent.tauth), which no registry serves: the error a
// share callback reports (the app's WeChat share reports its failures with it too).
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
