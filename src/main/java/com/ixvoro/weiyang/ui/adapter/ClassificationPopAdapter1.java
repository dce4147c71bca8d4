/*
 * Gives SelectNameRowAdapter each sub-category's cat_name and its select flag, with rows laid out
 * from item_classification1.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;

import java.util.List;

/**
 * Sub-category rows of the category popup; the selected row is drawn in the theme colour.
 */
public class ClassificationPopAdapter1 extends SelectNameRowAdapter<GroupCategorysBean.CategoryListListBean> {

    public ClassificationPopAdapter1(Context context, List<GroupCategorysBean.CategoryListListBean> list) {
        super(context, list, R.layout.item_classification1);
    }

    @Override
    protected String getName(GroupCategorysBean.CategoryListListBean bean) {
        return bean.getCat_name();
    }

    @Override
    protected boolean isSelect(GroupCategorysBean.CategoryListListBean bean) {
        // The flag lives on the bean, so a selection change has to be set there and followed by
        // notifyDataSetChanged to show.
        return bean.isSelect();
    }
}
