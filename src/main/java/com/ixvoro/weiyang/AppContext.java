/*
 * Keeps the app-wide state: the signed-in account and the located or chosen city, both read back
 * from the greenDAO database in onCreate, plus boolean flags kept in the "weiyang"
 * SharedPreferences file. The static instance is set only in onCreate, so getInstance and the
 * static get/set flag helpers must not be used before the Application has been created.
 */
package com.ixvoro.weiyang;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.greendao.bean.LocationBean;
import com.ixvoro.weiyang.greendao.bean.UserBean;

import java.util.List;

/**
 * 全局的 Application: 登录的账号, 定位城市, 标记 (isOne, isQianDao)。
 * 账号和城市在启动时从本地数据库读回 (登录页和城市选择写进去)。
 */
public class AppContext extends Application {
    private static final String PREF_NAME = "weiyang";
    private static AppContext instance;

    private UserBean mAccount;
    private LocationBean mLocationBean;
    /** 美颜 SDK 的 key: 美颜 SDK 在设备上才有, 这里只是替身, 记下 key, 不做别的 */
    private String mBeautyKey;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 读回上次登录的账号 (登录时先清表, 所以最多一条)
        List<UserBean> users = DBManager.getInstance(this).getWriteDaoSession().getUserBeanDao().loadAll();
        // The table is read in full and only the first row is kept; an empty table leaves mAccount
        // null, and getAccount later turns that into a blank UserBean.
        mAccount = users.isEmpty() ? null : users.get(0);
        // 读回选择的城市; 没有就先用一个空的, 各页面拿到城市后再写入
        List<LocationBean> locations = DBManager.getInstance(this).getWriteDaoSession().getLocationBeanDao().loadAll();
        // After this, mLocationBean is never null unless setLocationBean(null) is called; the
        // blank bean is not saved to the table here.
        mLocationBean = locations.isEmpty() ? new LocationBean() : locations.get(0);
    }

    /**
     * 登录的账号; 没登录时是一个空的账号 (uid 为空)
     */
    public UserBean getAccount() {
        // Callers never see null, even after setAccount(null) at logout: the next call creates a
        // fresh blank account and keeps it until setAccount is called again.
        if (mAccount == null) {
            mAccount = new UserBean();
        }
        return mAccount;
    }

    /**
     * 设置账号, 退出登录时传 null
     */
    public void setAccount(UserBean account) {
        mAccount = account;
    }

    public LocationBean getLocationBean() {
        return mLocationBean;
    }

    public void setLocationBean(LocationBean locationBean) {
        mLocationBean = locationBean;
    }

    public void initBeautySdk(String key) {
        mBeautyKey = key;
    }

    private static SharedPreferences getPreferences() {
        return instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读标记, 如 isOne (第一次启动), isQianDao (今天看过广告视频)
     */
    public static boolean get(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void set(String key, boolean value) {
        // apply writes to disk in the background, but the new value is returned by get at once.
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
