/*
 * Handles a charge-based payment and turns the result Intent delivered to an activity into a
 * success or failure callback. handleResultData is static and reaches the listener through the
 * instance last made by createInstance, so createInstance and then pay must run before a result
 * arrives. An AsyncTask can build a JSON body from a channel, an amount and the live flag. It
 * POSTs that body to CHARGE_URL on a background thread, then, back on the main thread, logs the
 * reply or shows an alert through showMsg when no reply came back.
 */
package com.ixvoro.weiyang.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class PingPay {

    private static PingPay INSTANCE;

    private static Context mContext;

    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_UPACP = "upacp";
    private static final String CHANNEL_BFB = "bfb_wap";
    private static final String CHANNEL_JDPAY_WAP = "jdpay_wap";

    private static final String CHANNEL_QPAY = "qpay";
    public static final boolean LIVEMODE = false; // 标明此次发起的是 Live 请求还是 Test 请求
    private static String YOUR_URL = "http://203.0.113.10/demo/charge";

    /**
     * Copied from YOUR_URL when the class is initialised, so later assignments to YOUR_URL do not
     * change it.
     */
    public static final String CHARGE_URL = YOUR_URL;

    private PayResultListener mPayResultListener;

    private PingPay(Context context) {
        mContext = context;
    }
    /**
     * Every call replaces INSTANCE and the static context. showMsg and handleResultData use
     * whichever instance and context came last.
     */
    public static synchronized PingPay createInstance(Context context) {
        INSTANCE = new PingPay(context);
        return INSTANCE;
    }

    /**
     * The listener is stored for handleResultData to call later; the charge string itself is only
     * logged here.
     */
    public void pay(String charge, PayResultListener resultListener) {
        mPayResultListener = resultListener;
        Log.i("zmh", charge);
    }

    /**
     * Only RESULT_OK is acted on, and requestCode is ignored, so any other result code produces no
     * callback. data must carry extras, and the "pay_result" extra must be present, because a
     * switch on a null String throws NullPointerException. Values other than the four listed fall
     * through with no callback.
     */
    public static void handleResultData(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            /* 处理返回值
             * "success" - 支付成功
             * "fail"    - 支付失败
             * "cancel"  - 取消支付
             * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
             */
            switch (result) {
                case "success":
                    INSTANCE.mPayResultListener.onSuccess("");
                    break;
                case "fail":
                    INSTANCE.mPayResultListener.onFail("");
                    break;
                // Cancel and a missing plugin are both reported as failures, with the same empty
                // message as "fail".
                case "cancel":
                    INSTANCE.mPayResultListener.onFail("");

                    break;
                case "invalid":
                    INSTANCE.mPayResultListener.onFail("");

                    break;
            }
        }
    }

    /**
     * Non-static inner class, so it can only be created through an enclosing PingPay instance;
     * livemode is taken from LIVEMODE at construction.
     */
    class PaymentRequest {
        String channel;
        int amount;
        boolean livemode;

        public PaymentRequest(String channel, int amount) {
            this.channel = channel;
            this.amount = amount;
            this.livemode = LIVEMODE;  //  标明此次发起的是 Live 请求还是 Test 请求
        }
    }

    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(PaymentRequest... pr) {

            // Only the first request is used; calling execute with no arguments would throw
            // ArrayIndexOutOfBoundsException here.
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            try {
                // 创建 charge
                JSONObject json = new JSONObject();
                json.put("channel", paymentRequest.channel);
                json.put("amount", paymentRequest.amount);
                json.put("livemode", paymentRequest.livemode);
                String postData = json.toString();

                data = postJson(CHARGE_URL, postData);

            } catch (Exception e) {
                // Any JSON or I/O exception leaves data null, which onPostExecute reports as a
                // request error.
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // null covers a thrown exception and any HTTP status other than 200.
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
                return;
            }
            Log.d("charge", data);
        }
    }

    /**
     * Returns the response body, or null when the status is not 200. The request body is encoded
     * with the platform default charset, while the response is read as UTF-8.
     */
    private static String postJson(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

        // 设置连接超时和读取超时为8秒
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        // 设置请求类型为POST类型
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        connection.setDoInput(true);

        OutputStream outputStream = connection.getOutputStream();
        // The request is actually sent when getResponseCode is called below.
        outputStream.write(json.getBytes());

        // 判断请求Url是否成功
        if (connection.getResponseCode() == 200) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            StringBuilder result = new StringBuilder();
            String line;
            // readLine drops line breaks, so a two-line body such as "{" and "}" comes back as
            // "{}".
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        }
        return null;
    }

    /**
     * Parts that are null or empty are skipped. For example, ("请求出错", "请检查URL", "") gives a
     * two-line message. The dialog uses the static context from the last createInstance call, so
     * it must be called on the main thread with a context able to show a dialog.
     */
    public static void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null !=msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null !=msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

}
