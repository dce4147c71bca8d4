/*
 * Copies the prepay fields of a GoPayBean into a WeChat PayReq and sends it through an IWXAPI
 * created once, together with the singleton. The result listener is passed to
 * WXPayEntryActivity.setPayResultListener instead of being kept here.
 */
package com.ixvoro.weiyang.pay.wxpay;

import android.content.Context;

import com.ixvoro.weiyang.pay.PayResultListener;
import com.ixvoro.weiyang.ui.bean.GoPayBean;
import com.ixvoro.weiyang.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/*
 * 微信支付
 */

public class WxPay {

    private static WxPay INSTANCE;
    private Context mContext;
    private IWXAPI api;
    public static final String WAY_WEIXIN = "WeiXinApp";
    private WxPay(Context context) {
        mContext = context;
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
    }
    /**
     * Only the first call's context is used to build the instance and its IWXAPI; context
     * arguments on later calls are ignored.
     */
    public static synchronized WxPay getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new WxPay(context);
        }
        return INSTANCE;
    }

    /*
      @param info 交易信息
     */
    public void pay(final GoPayBean info, PayResultListener resultListener) {
        WXPayEntryActivity.setPayResultListener(resultListener);
        PayReq req = new PayReq();
        req.appId = info.appid;
        req.partnerId = info.partnerid;
        req.prepayId = info.prepayid;
        // The bean's field is named packages because package is a Java keyword.
        req.packageValue = info.packages;
        req.nonceStr = info.noncestr;
        req.timeStamp = info.timestamp;
        req.sign = info.sign;
        api.sendReq(req);
    }

}
