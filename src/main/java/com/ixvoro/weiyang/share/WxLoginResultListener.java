/*
 * Receives one WeChat login outcome: a code, a cancel or an error message.
 */
package com.ixvoro.weiyang.share;

/**
 * 微信登录结果：成功时给出授权 code
 */
public interface WxLoginResultListener {
    void onSuccess(String code);

    void onCancel();

    void onError(String errMsg);
}
