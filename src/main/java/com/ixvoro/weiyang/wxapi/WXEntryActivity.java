/*
 * Receives callbacks from the WeChat SDK and turns them into app actions. onCreate and onNewIntent
 * hand the incoming intent to mApi.handleIntent, which calls back onReq or onResp on this
 * activity. A show-message request whose extInfo holds a uid and timestamp logs the user in
 * through the server. The server's user is stored as the only local user, the id and token are
 * saved, base info is fetched, and MainActivity is opened as a fresh task. A response is routed by
 * error code and then type, either to the two share-result notifiers or to the static one-shot
 * login listener, and the activity finishes after every request and response.
 */
package com.ixvoro.weiyang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.greendao.bean.UserBeanDao;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.share.WxLoginResultListener;
import com.ixvoro.weiyang.share.WxShareInstance;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.utils.ImPushUtil;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Only SENDAUTH responses whose state equals this value pass their auth code on to the
     * listener.
     */
    private static final String mState = "com.weiyang";
    private IWXAPI mApi;
    /**
     * Static so the code that starts a login can register before this activity exists. Each branch
     * that notifies it sets it back to null, so one listener hears at most one result.
     */
    private static WxLoginResultListener mWxLoginResultListener;

    /**
     * Must be called before the auth request is sent; a second call replaces the earlier listener.
     */
    public static void setWxLoginListener(WxLoginResultListener wxLoginResultListener) {
        mWxLoginResultListener = wxLoginResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the intent and dispatches to onReq or onResp; any exception it
        // throws here is printed and swallowed.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            Intent intent = getIntent();
            mApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this instance is reused; the new intent is
        // dispatched the same way as in onCreate.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) baseReq);
                break;
            default:
                break;
        }
        // Finishes for every request type, including ignored ones.
        finish();
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // The cast assumes the message carries a WXAppExtendObject.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
        String ext = obj.extInfo;
        if (TextUtils.isEmpty(ext)) {
            return;
        } else {
            // Expects exactly "uid&timestamp": "123&456" gives uid 123 and timestamp 456. "1&2&3"
            // splits into 3 parts, and "123&" into 1 because split drops trailing empty strings,
            // so both return with no request.
            String[] exts = ext.split("&");
            if (exts.length != 2) {
                return;
            }
            Map<String, String> map = new ArrayMap<>();
            map.put("uid", exts[0]);
            map.put("timestamp", exts[1]);
            map.put("type", "2");
            map.put("pushid", ImPushUtil.getInstance().getPushID());
            ApiDataRepository.getInstance().jumpMiniapp(map, new ApiNetResponse<UserBean>(null) {
                @Override
                public void onSuccess(UserBean userBean) {
                    // An empty info or the literal text "null" counts as a failed login; nothing
                    // is stored.
                    if (TextUtils.isEmpty(userBean.getInfo()) || "null".equals(userBean.getInfo())) {
                        ToastUtil.show("登陆失败");
                    } else {
                        UserBeanDao dao = DBManager.getInstance(WXEntryActivity.this).getWriteDaoSession().getUserBeanDao();
                        // Clearing the table first leaves this user as the only stored row. insert
                        // returns the new row id, and only a positive id lets the login continue.
                        dao.deleteAll();
                        if (dao.insert(userBean) > 0) {
                            AppContext.getInstance().setAccount(userBean);
                            onLoginSuccess(userBean.getInfo());
                        }
                    }
                }
            });
        }
    }

    private void onLoginSuccess(String loginInfo) {
        // info is JSON text that must hold "id" and "token"; they are saved before getBaseUserInfo
        // runs.
        JSONObject obj = JSON.parseObject(loginInfo);
        String uid = obj.getString("id");
        String token = obj.getString("token");
        CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
        getBaseUserInfo();
    }

    private void getBaseUserInfo() {
        // Uses the common UserBean, not the imported one; the callback ignores the bean and only
        // opens the main screen.
        MainHttpUtil.getBaseInfo(new CommonCallback<com.pelbelia.common.bean.UserBean>() {
            @Override
            public void callback(com.pelbelia.common.bean.UserBean bean) {
                Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops the existing back stack, so MainActivity becomes
                // the task's root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResp(BaseResp resp) {
        // Switches on errCode first and then on type. Share responses report the same code to both
        // notifiers.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        WxShareInstance.notifyShareResult(BaseResp.ErrCode.ERR_OK);
                        MobShareUtil.notifyShareResult(BaseResp.ErrCode.ERR_OK);
                        break;
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        SendAuth.Resp authResp = ((SendAuth.Resp) resp);
                        // When the state does not match, the code is dropped and the listener
                        // stays registered.
                        if (mState != null && mState.equals(authResp.state)) {
                            Log.i("WXEntryActivity", "auth code received");
                            if (mWxLoginResultListener != null) {
                                mWxLoginResultListener.onSuccess(authResp.code);
                                mWxLoginResultListener = null;
                            }
                        }
                        break;
                }
                break;
            // A user cancel and an auth denial (next case) both reach the login listener as
            // onCancel.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        WxShareInstance.notifyShareResult(BaseResp.ErrCode.ERR_USER_CANCEL);
                        MobShareUtil.notifyShareResult(BaseResp.ErrCode.ERR_USER_CANCEL);
                        break;
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        if (mWxLoginResultListener != null) {
                            mWxLoginResultListener.onCancel();
                            mWxLoginResultListener = null;
                        }
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        WxShareInstance.notifyShareResult(BaseResp.ErrCode.ERR_AUTH_DENIED);
                        MobShareUtil.notifyShareResult(BaseResp.ErrCode.ERR_AUTH_DENIED);
                        break;
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        if (mWxLoginResultListener != null) {
                            mWxLoginResultListener.onCancel();
                            mWxLoginResultListener = null;
                        }
                        break;
                }
                break;
            // This case does not check the type, so share notifiers are not told; only a pending
            // login listener gets onError.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (mWxLoginResultListener != null) {
                    mWxLoginResultListener.onError("不支持错误");
                    mWxLoginResultListener = null;
                }
                break;
            // Any other code: share notifiers get the raw code, and a login gets onError with the
            // code in its text.
            default:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        WxShareInstance.notifyShareResult(resp.errCode);
                        MobShareUtil.notifyShareResult(resp.errCode);
                        break;
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        if (mWxLoginResultListener != null) {
                            mWxLoginResultListener.onError("错误码: " + resp.errCode);
                            mWxLoginResultListener = null;
                        }
                        break;
                }
                break;
        }
        // Finishes after every response, whatever its code or type.
        finish();
    }
}
