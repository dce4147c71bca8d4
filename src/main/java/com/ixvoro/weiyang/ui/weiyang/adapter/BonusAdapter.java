package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.weiyang.bean.BonusListBean;

import java.util.List;

/**
 * Commission rows of the chosen month (userPendingNew arr): remark as the title, type name, time and the amount as given.
 */
public class BonusAdapter extends WalletLogAdapter<BonusListBean.ArrBean> {

    public BonusAdapter(Context context, List<BonusListBean.ArrBean> list) {
        super(context, list);
    }
}
