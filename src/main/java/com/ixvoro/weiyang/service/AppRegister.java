/*
 * Broadcast receiver that, on any intent it receives, creates a WeChat API object without an app
 * ID and then registers the app under a fixed ID.
 */
package com.ixvoro.weiyang.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp("YOUR_WX_APP_ID");
    }
}
