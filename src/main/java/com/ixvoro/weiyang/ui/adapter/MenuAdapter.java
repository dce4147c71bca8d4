package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.bean.MenuBean;

import java.util.List;

/**
 * Order shortcut grid on the "me" tab: icon resource, name and count badge per MenuBean, bound
 * as in MenuAdapter2.
 */
public class MenuAdapter extends MenuAdapter2 {

    public MenuAdapter(Context context, List<MenuBean> list) {
        super(context, list);
    }
}
