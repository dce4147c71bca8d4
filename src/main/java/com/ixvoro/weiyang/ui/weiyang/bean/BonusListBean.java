/*
 * Wraps one month's bonus detail rows, each an ArrBean with the XiaoFeiQuanBean fields.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import java.util.List;

/**
 * 某月红利明细（userPendingNew）。
 */
public class BonusListBean {
    /**
     * Stays null until set, so check it before iterating.
     */
    private List<ArrBean> arr;//明细

    public List<ArrBean> getArr() {
        return arr;
    }

    public void setArr(List<ArrBean> arr) {
        this.arr = arr;
    }

    // 与 XiaoFeiQuanBean 同样的字段
    public static class ArrBean extends XiaoFeiQuanBean {
    }
}
