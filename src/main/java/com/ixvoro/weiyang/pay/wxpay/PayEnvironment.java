/*
 * Holder for whether payment is supported and, if not, the reason.
 */
package com.ixvoro.weiyang.pay.wxpay;

/**
 * 用于检查所用设备及微信环境是否支持支付
 */
public class PayEnvironment {
    public boolean isSupport;      //表示是否支持
    public String error;           //不支持的原因
 }
