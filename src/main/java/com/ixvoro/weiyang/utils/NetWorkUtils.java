/*
 * Classifies the current connection as none, Wi-Fi or mobile. It reads the connectivity service
 * through the application context from AppContext, so no Context parameter is needed.
 */
package com.ixvoro.weiyang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvoro.weiyang.AppContext;

/**
 * 当前网络类型: 无网络, Wi-Fi, 移动数据 (下载更新前判断是否要提示流量)
 */
public class NetWorkUtils {
    public static final int NET_WORK_STATE_NONE = 0;
    public static final int NET_WORK_STATE_WIFI = 1;
    public static final int NET_WORK_STATE_MOBILE = 2;

    /**
     * An instance method with no state, so callers must create an object just to call it.
     */
    public int getNetType() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_WORK_STATE_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as
        // NET_WORK_STATE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WORK_STATE_WIFI : NET_WORK_STATE_MOBILE;
    }
}
