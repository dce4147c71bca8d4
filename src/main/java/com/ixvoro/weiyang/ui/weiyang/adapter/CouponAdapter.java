package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.weiyang.bean.CouponListBean;

import java.util.List;

/**
 * 代金币 log rows (fund_logs): remark as the title, type name, time and the change as given.
 */
public class CouponAdapter extends WalletLogAdapter<CouponListBean> {

    public CouponAdapter(Context context, List<CouponListBean> list) {
        super(context, list);
    }
}
