/*
 * Callback through which the payment classes report a success or a failure, each with a message
 * string.
 */
package com.ixvoro.weiyang.pay;

public interface PayResultListener {
    void onSuccess(String message);
    void onFail(String message);
}
