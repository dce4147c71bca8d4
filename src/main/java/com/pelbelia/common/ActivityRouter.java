/*
 * Builds an explicit Intent from a class-name string, so callers need no compile-time reference to
 * the target activity.
 */
package com.pelbelia.common;

import android.content.Context;
import android.content.Intent;

/**
 * 按类名打开页面 (直播部分打开商城的页面时用, 不需要引用那些类)
 */
public class ActivityRouter {

    public static Intent getIntent(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        return intent;
    }
}
