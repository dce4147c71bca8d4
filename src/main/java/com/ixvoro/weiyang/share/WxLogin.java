/*
 * Starts WeChat authorization. The single instance registers the app id once, and login hands the
 * listener to WXEntryActivity before it sends the SendAuth request, because the reply arrives
 * there and not here.
 */
package com.ixvoro.weiyang.share;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录。授权结果由 WXEntryActivity 交给监听（state 须与它的一致）
 */
public class WxLogin {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String STATE = "com.weiyang";

    private static WxLogin INSTANCE;
    private IWXAPI api;

    private WxLogin() {
        api = WXAPIFactory.createWXAPI(AppContext.getInstance(), APP_ID, false);
        api.registerApp(APP_ID);
    }

    public static synchronized WxLogin getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WxLogin();
        }
        return INSTANCE;
    }

    public void login(WxLoginResultListener listener) {
        // Without WeChat installed, the request is never sent and the listener gets onError at
        // once.
        if (!api.isWXAppInstalled()) {
            listener.onError("未检测到微信");
            return;
        }
        // 先登记监听，再发请求
        WXEntryActivity.setWxLoginListener(listener);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = STATE;
        // When sendReq returns false no reply will come, so the listener is unregistered and told
        // of the failure directly.
        if (!api.sendReq(req)) {
            WXEntryActivity.setWxLoginListener(null);
            listener.onError("微信登录失败");
        }
    }
}
