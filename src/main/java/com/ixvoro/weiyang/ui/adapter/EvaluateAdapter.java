package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.bean.EvaluateBean;

import java.util.List;

/**
 * Store review rows for the full review list; the rows are the same as the store page's review
 * tab, so the binding is WeiDianEvaluateAdapter's.
 */
public class EvaluateAdapter extends WeiDianEvaluateAdapter {

    public EvaluateAdapter(Context context, List<EvaluateBean> list) {
        super(context, list);
    }
}
