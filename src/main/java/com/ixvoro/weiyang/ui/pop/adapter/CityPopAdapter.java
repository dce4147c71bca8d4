package com.ixvoro.weiyang.ui.pop.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.SelectNameRowAdapter;
import com.ixvoro.weiyang.ui.pop.bean.CityBean;

import java.util.List;

/**
 * One column of the region picker; the selected region is shown in the theme colour.
 */
public class CityPopAdapter extends SelectNameRowAdapter<CityBean> {

    public CityPopAdapter(Context context, List<CityBean> list) {
        super(context, list, R.layout.citypop_item);
    }

    @Override
    protected String getName(CityBean bean) {
        return bean.getArea_name();
    }

    @Override
    protected boolean isSelect(CityBean bean) {
        return bean.isSelect();
    }
}
