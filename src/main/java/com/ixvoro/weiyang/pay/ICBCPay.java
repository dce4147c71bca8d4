/*
 * Builds an ICBC payment request with a fixed interface name and version and passes it to the ICBC
 * SDK's shared API object. The context comes from the most recent createInstance call.
 */
package com.ixvoro.weiyang.pay;

import android.content.Context;

import com.ixvoro.weiyang.ui.bean.PaymentOptionsBean;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.model.PayReq;

/**
 * 工商银行支付
 */


public class ICBCPay {
    private static Context mContext;
    private static ICBCPay INSTANCE;
    private PayResultListener mPayResultListener;

    public static final String WAY_UNION = "ICBCPayApp";
    private ICBCPay(Context context) {
        mContext = context;
    }
    /**
     * Each call makes a new instance and replaces the held one. The context field is static, so
     * the latest call's context is shared by every instance.
     */
    public static synchronized ICBCPay createInstance(Context context) {
        INSTANCE = new ICBCPay(context);
        return INSTANCE;
    }
    public void pay(PaymentOptionsBean paymentOptionsBean, PayResultListener resultListener) {
        mPayResultListener = resultListener;
        PayReq req = new PayReq();
        req.setInterfaceName("ICBC_WAPB_THIRD");        //API Name 必填
        req.setInterfaceVersion("1.0.0.0");             //API 版本 必填
        req.setTranData("");   //必填
        req.setMerSignMsg("");   //必填
        req.setMerCert("");      //客户证书 必填
        ICBCAPI.getInstance().sendReq(mContext,req);
    }
}
