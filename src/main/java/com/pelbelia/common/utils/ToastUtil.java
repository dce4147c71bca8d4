/*
 * Shows short toasts from anywhere, using the application context. The last toast is kept so that
 * a new one cancels it first. Null or empty text shows nothing.
 */
package com.pelbelia.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;

/**
 * 提示: 用 Application 的 Context, 不需要调用者传入
 */
public class ToastUtil {

    private static Toast sToast;

    public static void show(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // 新的提示替换还没消失的上一个
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(AppContext.getInstance(), s, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
