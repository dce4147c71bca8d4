package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.weiyang.bean.GoldListBean;

import java.util.List;

/**
 * 金豆 log rows (my_point_logs): remark as the title, type name, time and the change as given.
 */
public class GoldAdapter extends WalletLogAdapter<GoldListBean> {

    public GoldAdapter(Context context, List<GoldListBean> list) {
        super(context, list);
    }
}
