/*
 * Keeps one private SharedPreferences file behind a lazily created, process-wide instance. Missing
 * keys always read as an empty string, never null. Every write goes through an editor finished
 * with apply(), so the change is visible in memory at once and reaches disk later in the
 * background. The multi-key setter and removeValue put all their changes in one editor, so those
 * changes become visible together.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvoro.weiyang.AppContext;

import java.util.Map;

/**
 * 直播部分存在本地的键值 (uid, token, 用户信息...)
 */
public class SpUtil {

    private static final String NAME = "pelbelia_sp";
    private static SpUtil sInstance;

    private final SharedPreferences mSharedPreferences;

    private SpUtil() {
        mSharedPreferences = AppContext.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check stops two racing threads from each building one.
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public String getStringValue(String key) {
        // Callers need no null check, but they cannot tell an absent key from a stored empty
        // string.
        return mSharedPreferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * 一次读多个, 按 keys 的顺序返回, 没有的是空串
     */
    public String[] getMultiStringValue(String... keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // The result has the same length and order as keys; for example, keys (uid, token)
            // with only uid stored give [stored uid, ""].
            values[i] = mSharedPreferences.getString(keys[i], "");
        }
        return values;
    }

    public void setMultiStringValue(Map<String, String> values) {
        // One editor for the whole map, so a half-applied batch is never seen.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    public void removeValue(String... keys) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
