package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.weiyang.bean.JinQuanBean;

import java.util.List;

/**
 * 金券 log rows (gold_ticket_logs): remark as the title, type name, time and the change as given.
 */
public class JinQuanAdapter extends WalletLogAdapter<JinQuanBean> {

    public JinQuanAdapter(Context context, List<JinQuanBean> list) {
        super(context, list);
    }
}
