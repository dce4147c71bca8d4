/*
 * Runs an Alipay order string through the SDK's blocking payV2 call on a new background thread.
 * The resulting map is posted to a Handler, which calls onSuccess when the status is "9000" and
 * onFail otherwise, both with a null message. The listener is static, so the listener from the
 * latest pay call receives every result that is still pending.
 */
package com.ixvoro.weiyang.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.ixvoro.weiyang.pay.PayResultListener;

import java.util.Map;

public class AliPay {

    private static AliPay INSTANCE;
    private Context mContext;
    private static PayResultListener mPayResultListener;

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mPayResultListener.onSuccess(null);
                    } else {
                        mPayResultListener.onFail(null);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private AliPay(Context context) {
        mContext = context;
    }
    /**
     * The context from the latest call is kept and replaces any earlier one.
     */
    public static synchronized AliPay getInstance(Context context) {
        if(INSTANCE == null) {
            INSTANCE = new AliPay(context);
        }
        INSTANCE.mContext = context;
        return INSTANCE;
    }
    public void pay(final String orderInfo, PayResultListener resultListener) {
        mPayResultListener = resultListener;
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // mContext must be an Activity, or this cast throws ClassCastException on the
                // payment thread.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map back to the Handler's thread so the listener is called
                // there rather than on the worker thread.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
