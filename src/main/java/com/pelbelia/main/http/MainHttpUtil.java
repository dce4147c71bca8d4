/*
 * Static helpers that send the home and user requests. Each public method fills an ArrayMap of
 * parameters, mostly with the uid and token held in CommonAppConfig. It passes the map to post,
 * which adds the fixed "Main" part and the action name before handing off to CommonHttpUtil.
 * getBaseInfo is the only one that parses the answer itself and writes the result back into
 * CommonAppConfig; the others give the raw HttpCallback to the caller.
 */
package com.pelbelia.main.http;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;

import java.util.Map;

/**
 * 直播首页和用户信息的接口 (?g=Live&c=Main&a=接口名, 接口名也是 cancel 用的 tag)
 */
public class MainHttpUtil {

    private static void post(String a, Map<String, String> params, HttpCallback callback) {
        CommonHttpUtil.post("Main", a, params, callback);
    }

    /**
     * 取消 tag 的请求
     */
    public static void cancel(String tag) {
        CommonHttpUtil.cancel(tag);
    }

    /**
     * 当前登录用户的基本信息 (用 CommonAppConfig 里的 uid 和 token)
     */
    public static void getBaseInfo(CommonCallback<UserBean> commonCallback) {
        getBaseInfo(CommonAppConfig.getInstance().getUid(), CommonAppConfig.getInstance().getToken(), commonCallback);
    }

    /**
     * 用户的基本信息, 拿到后存进 CommonAppConfig; 失败 (token 不对, 网络不通) 时回调 null
     */
    public static void getBaseInfo(String uid, String token, final CommonCallback<UserBean> commonCallback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        post("getBaseInfo", map, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info entry counts as success. Code 0 with an empty
                // array reports null, the same as an error.
                if (code == 0 && info.length > 0) {
                    UserBean bean = JSON.parseObject(info[0], UserBean.class);
                    // The user is stored before the callback runs, so the callback already sees
                    // the new user in CommonAppConfig.
                    CommonAppConfig.getInstance().setUserBean(bean);
                    commonCallback.callback(bean);
                } else {
                    commonCallback.callback(null);
                }
            }

            @Override
            public void onError() {
                // HttpCallback's own error handling still runs, and the caller is then told with
                // null.
                super.onError();
                commonCallback.callback(null);
            }
        });
    }

    /**
     * 某个用户的主页信息
     */
    public static void getUserHome(String touid, HttpCallback callback) {
        Map<String, String> map = new ArrayMap<>();
        // Sends the viewer's uid alongside touid, but no token.
        map.put("uid", CommonAppConfig.getInstance().getUid());
        map.put("touid", touid);
        post("getUserHome", map, callback);
    }

    /**
     * 首页的回放: 有回放的主播, 每人一项 (id 是主播的 uid), 按页
     */
    public static void getUserLiveRecord(int p, HttpCallback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", CommonAppConfig.getInstance().getUid());
        map.put("token", CommonAppConfig.getInstance().getToken());
        map.put("p", String.valueOf(p));
        post("getUserLiveRecord", map, callback);
    }
}
