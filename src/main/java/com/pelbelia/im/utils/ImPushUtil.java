package com.pelbelia.im.utils;

import com.pelbelia.common.utils.L;

/**
 * 推送 (替身): 推送服务是外部服务, 这里没有。不注册任何推送, 所以没有推送 id (空串);
 * 登录接口照样带上这个空的 pushid。
 */
public class ImPushUtil {

    private static ImPushUtil sInstance;

    private ImPushUtil() {
    }

    public static ImPushUtil getInstance() {
        if (sInstance == null) {
            synchronized (ImPushUtil.class) {
                if (sInstance == null) {
                    sInstance = new ImPushUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 本机的推送 id; 没有推送服务时为空串
     */
    public String getPushID() {
        return "";
    }

    /**
     * 退出登录时停止接收推送 (这里没有推送服务, 只记日志)
     */
    public void logout() {
        L.e("推送: 已退出");
    }
}
