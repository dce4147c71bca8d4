/*
 * Sort option rows that get their name and selection from the bean through SelectNameRowAdapter;
 * onBind adds a check mark that is shown only on the selected option.
 */
package com.ixvoro.weiyang.ui.pop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.SelectNameRowAdapter;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;

import java.util.List;

/**
 * Sort option rows (sort_value); the selected option is drawn in the theme colour with a check.
 */
public class PositionPopAdapter extends SelectNameRowAdapter<GroupCategorysBean.SortListBean> {

    public PositionPopAdapter(Context context, List<GroupCategorysBean.SortListBean> list) {
        super(context, list, R.layout.item_positionpop);
    }

    @Override
    protected String getName(GroupCategorysBean.SortListBean bean) {
        return bean.getSort_value();
    }

    @Override
    protected boolean isSelect(GroupCategorysBean.SortListBean bean) {
        return bean.isSelect();
    }

    @Override
    protected void onBind(View row, TextView nameTextView, GroupCategorysBean.SortListBean bean) {
        super.onBind(row, nameTextView, bean);
        // Both branches are needed because rows are recycled. GONE, unlike INVISIBLE, also takes
        // the check out of the layout.
        if (isSelect(bean)) {
            row.findViewById(R.id.checkTextView).setVisibility(View.VISIBLE);
        } else {
            row.findViewById(R.id.checkTextView).setVisibility(View.GONE);
        }
    }
}
