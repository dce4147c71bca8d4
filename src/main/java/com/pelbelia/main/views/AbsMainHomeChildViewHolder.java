/*
 * Base for home-page live-list holders; watchLive hands the chosen room and its type to the
 * hosting activity, so the context must be a MainActivitys instance or the cast fails.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.main.activity.MainActivitys;

/**
 * 首页直播列表父类
 */

public abstract class AbsMainHomeChildViewHolder extends AbsMainViewHolder {


    public AbsMainHomeChildViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * 观看直播
     */
    public void watchLive(LiveBean liveBean, String liveType, int liveTypeVal) {
        ((MainActivitys) mContext).watchLive(liveBean, liveType, liveTypeVal);
    }

}
