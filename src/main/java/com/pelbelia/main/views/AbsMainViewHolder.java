/*
 * Base for the home page sections: loadData does nothing unless a subclass overrides it, and
 * onDestroy detaches the section's view through removeFromParent.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.views.AbsViewHolder;

/**
 * 直播首页里的一块: 显示后由页面调 loadData, 页面销毁时调 onDestroy
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void loadData() {
    }

    public void onDestroy() {
        removeFromParent();
    }
}
