// Stand-in for ImmersionBar (com.gyf.immersionbar), whose served build needs androidx, which this
// support-library app can't take. It applies what it can with the Window API: a transparent status
// bar, fitsSystemWindows on the content view, and light or dark status bar icons.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity mActivity;
    private boolean mFits;
    private boolean mTransparent;
    private boolean mDarkFont;
    private float mDarkAlpha;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call builds a new object with no settings, so nothing set through an earlier with(...)
     * on the same activity carries over. The library keeps one ImmersionBar per activity.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFits = fits;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        mTransparent = true;
        return this;
    }

    /**
     * 状态栏深色图标；系统不支持深色图标时（6.0 以下）把状态栏按 alpha 调暗
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mDarkAlpha = statusAlpha;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = mTransparent ? Color.TRANSPARENT : window.getStatusBarColor();
            if (mTransparent) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mDarkFont) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            } else if (mDarkFont) {
                color = Color.argb((int) (mDarkAlpha * 255), 0, 0, 0);
            }
            window.setStatusBarColor(color);
        } else if (mTransparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        decor.setSystemUiVisibility(flags);

        // 内容视图（还没 setContentView 时是内容容器）是否为状态栏留出位置
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        if (content != null) {
            View target = content.getChildCount() > 0 ? content.getChildAt(0) : content;
            target.setFitsSystemWindows(mFits);
        }
    }
}
