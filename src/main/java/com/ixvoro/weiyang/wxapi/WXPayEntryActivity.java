/*
 * Receives WeChat's answer to a payment request. onCreate and onNewIntent pass the intent to the
 * SDK, which calls onResp. onResp reports success or failure to the listener set through
 * setPayResultListener, clears that listener, then closes the page.
 */
package com.ixvoro.weiyang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvoro.weiyang.pay.PayResultListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：把支付结果（errCode 为 0 即成功）交给 WxPay 登记的监听后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The listener is static so it outlives any single payment screen; it serves one result and is
     * then set to null.
     */
    private static PayResultListener mPayResultListener;
    private IWXAPI api;

    public static void setPayResultListener(PayResultListener payResultListener) {
        mPayResultListener = payResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // 不是微信发来的结果就直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest result delivered to the reused
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other answer types, or a pay result with no listener waiting, only close the page.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && mPayResultListener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                mPayResultListener.onSuccess(null);
            } else {
                mPayResultListener.onFail(null);
            }
            mPayResultListener = null;
        }
        finish();
    }
}
