package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.weiyang.bean.BonusListBean1;

import java.util.List;

/**
 * Pending commission rows (mywaitcommission_more): remark as the title, type name, time and the amount as given.
 */
public class BonusListAdapter extends WalletLogAdapter<BonusListBean1> {

    public BonusListAdapter(Context context, List<BonusListBean1> list) {
        super(context, list);
    }
}
