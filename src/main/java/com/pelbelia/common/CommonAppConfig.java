/*
 * Keeps the logged-in uid, token and user info in a process-wide singleton. Each value is loaded
 * from SpUtil on its first read, and changes are written back, so a restarted process picks up the
 * last login until clearLoginInfo wipes both copies.
 */
package com.pelbelia.common;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.SpUtil;

import java.util.Map;

/**
 * 直播部分的登录信息: uid, token 和用户信息, 存在 SpUtil 里, 重启后从那里读回
 */
public class CommonAppConfig {

    private static CommonAppConfig sInstance;

    private String mUid;
    private String mToken;
    private UserBean mUserBean;

    private CommonAppConfig() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    public String getUid() {
        if (TextUtils.isEmpty(mUid)) {
            // uid and token are read together, so one read fills both fields; if the stored uid is
            // empty, every call reads again.
            String[] uidAndToken = SpUtil.getInstance().getMultiStringValue("uid", "token");
            mUid = uidAndToken[0];
            mToken = uidAndToken[1];
        }
        return mUid;
    }

    public String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            // Loading goes through getUid, which fills mToken as a side effect.
            getUid();
        }
        return mToken;
    }

    /**
     * 登录成功后保存 uid 和 token; save 为 false 时只放在内存 (本地已经存着同样的)
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        mUid = uid;
        mToken = token;
        if (save) {
            Map<String, String> map = new ArrayMap<>();
            map.put("uid", uid);
            map.put("token", token);
            SpUtil.getInstance().setMultiStringValue(map);
        }
    }

    /**
     * 退出登录: 清掉内存和本地的登录信息
     */
    public void clearLoginInfo() {
        mUid = null;
        mToken = null;
        mUserBean = null;
        SpUtil.getInstance().removeValue("uid", "token", "userInfo");
    }

    public UserBean getUserBean() {
        if (mUserBean == null) {
            String userInfo = SpUtil.getInstance().getStringValue("userInfo");
            if (!TextUtils.isEmpty(userInfo)) {
                // The JSON is parsed only when something is stored; otherwise the field stays null
                // and the next call tries again.
                mUserBean = JSON.parseObject(userInfo, UserBean.class);
            }
        }
        return mUserBean;
    }

    public void setUserBean(UserBean bean) {
        mUserBean = bean;
        // The bean is stored as JSON so getUserBean can parse it back after a restart.
        SpUtil.getInstance().setStringValue("userInfo", JSON.toJSONString(bean));
    }
}
