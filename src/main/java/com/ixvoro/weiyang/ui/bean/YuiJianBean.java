/*
 * Holds two String values, fx_yh_ms and zzr, each with a plain getter and setter that store input
 * unchecked.
 */
package com.ixvoro.weiyang.ui.bean;

public class YuiJianBean {

    private String fx_yh_ms;
    private String zzr;

    public String getFx_yh_ms() {
        return fx_yh_ms;
    }

    public void setFx_yh_ms(String fx_yh_ms) {
        this.fx_yh_ms = fx_yh_ms;
    }

    public String getZzr() {
        return zzr;
    }

    public void setZzr(String zzr) {
        this.zzr = zzr;
    }
}
