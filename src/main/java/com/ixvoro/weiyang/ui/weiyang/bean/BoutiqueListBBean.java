/*
 * Pairs a top_title string with a list of BoutiqueBean.BoutiqueGoodsArrBean entries, stored and
 * returned as given by plain accessors and null until set.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import java.util.List;

public class BoutiqueListBBean {

    private String top_title;
    private List<BoutiqueBean.BoutiqueGoodsArrBean> info;

    public String getTop_title() {
        return top_title;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    public List<BoutiqueBean.BoutiqueGoodsArrBean> getInfo() {
        return info;
    }

    public void setInfo(List<BoutiqueBean.BoutiqueGoodsArrBean> info) {
        this.info = info;
    }
}
