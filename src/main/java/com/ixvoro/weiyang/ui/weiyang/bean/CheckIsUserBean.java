/*
 * Holds two strings, zzr and zz_u_id, set and read through plain accessors with no checks; both
 * are null until set.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

public class CheckIsUserBean {
    private String zzr;//是否可以开店（1可开店，0不可开店）

    private String zz_u_id;

    public String getZz_u_id() {
        return zz_u_id;
    }

    public void setZz_u_id(String zz_u_id) {
        this.zz_u_id = zz_u_id;
    }

    public String getZzr() {
        return zzr;
    }

    public void setZzr(String zzr) {
        this.zzr = zzr;
    }

}
