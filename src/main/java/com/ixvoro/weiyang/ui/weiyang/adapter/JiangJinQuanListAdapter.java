package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.weiyang.bean.JiangJinQuanBean;

import java.util.List;

/**
 * 奖金券 log rows (bonus_points_log): remark as the title, type name, time and the change as given.
 */
public class JiangJinQuanListAdapter extends WalletLogAdapter<JiangJinQuanBean> {

    public JiangJinQuanListAdapter(Context context, List<JiangJinQuanBean> list) {
        super(context, list);
    }
}
