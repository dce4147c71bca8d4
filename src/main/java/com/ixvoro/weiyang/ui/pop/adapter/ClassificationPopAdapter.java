package com.ixvoro.weiyang.ui.pop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.SelectNameRowAdapter;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;

import java.util.List;

/**
 * Top-level category rows of the category popup (left column). The selected group is drawn on
 * white in the theme colour, the others on the column's grey.
 */
public class ClassificationPopAdapter extends SelectNameRowAdapter<GroupCategorysBean.CategoryListBean> {

    public ClassificationPopAdapter(Context context, List<GroupCategorysBean.CategoryListBean> list) {
        super(context, list, R.layout.item_classification);
    }

    @Override
    protected String getName(GroupCategorysBean.CategoryListBean bean) {
        return bean.getCat_name();
    }

    @Override
    protected boolean isSelect(GroupCategorysBean.CategoryListBean bean) {
        return bean.isSelect();
    }

    @Override
    protected void onBind(View row, TextView nameTextView, GroupCategorysBean.CategoryListBean bean) {
        super.onBind(row, nameTextView, bean);
        // Both branches set the background, since a recycled row may carry the old selection.
        if (isSelect(bean)) {
            row.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            row.setBackgroundColor(context.getResources().getColor(R.color.bg));
        }
    }
}
