/*
 * Sends each message to the Android log at error level under one shared tag.
 */
package com.pelbelia.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

    private static final String TAG = "log--->";

    public static void e(String s) {
        Log.e(TAG, s);
    }
}
