/*
 * Adjusts the status bar of an Activity's window on Lollipop and later and leaves earlier versions
 * untouched. It either sets a solid color, with the icon tone chosen from the color's brightness,
 * or makes the bar transparent and extends the layout under it. getStatusBarHeight gives pages the
 * height they need to pad when they use the transparent mode.
 */
package com.ixvoro.weiyang.them;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: 颜色, 透明, 高度
 */
public class Eyes {

    /**
     * 状态栏设成 color, 颜色浅时用深色图标
     */
    public static void setStatusBarLightMode(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would overlay a system scrim and stop setStatusBarColor from
        // applying, and the window must draw system bar backgrounds for the color to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Dark status bar icons exist only from Android M onward; on Lollipop the color is set but
        // the icons stay light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (isLightColor(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Cleared for dark colors so that a flag left by an earlier light color does not
                // keep dark icons on a dark bar.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 透明状态栏, 内容延伸到状态栏下 (页面自己用 getStatusBarHeight 留出顶部)
     */
    public static void setTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Existing flags are kept. LAYOUT_FULLSCREEN draws content behind the bar, and
        // LAYOUT_STABLE keeps the insets from changing when the bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏高度 (px)
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 if the platform has no status_bar_height dimen.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private static boolean isLightColor(int color) {
        // Gives a weighted brightness from 0 to 1. White gives 1.0 and counts as light, while pure
        // red gives 0.299 and counts as dark, so red keeps light icons.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
