/*
 * Exposes one script-callable method, shareToQQ, to web pages through the JavascriptInterface
 * annotation, and keeps the Context it was built with.
 */
package com.ixvoro.weiyang.ui.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class AndroidtoJs  {
    private Context mContext;
    public AndroidtoJs(Context context) {
        mContext = context;
    }
    public static final String METHOD_NAME = "androidapp";
    @JavascriptInterface
    public void shareToQQ(String jsoncontent) {

    }
}
