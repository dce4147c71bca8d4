/*
 * Holds five string values, each with a plain getter and setter; nothing is validated, converted
 * or defaulted, so every value stays null until set.
 */
package com.ixvoro.weiyang.ui.guanggao.bean;

public class GuangGaoTopBean {

    /**
     * The values are kept as strings; a caller that needs a number must parse it and handle null
     * or malformed text.
     */
    private String advert_status;
    private String day_look_num;
    private String hc_look_num;
    private String look_advert_num;
    private String look_num;

    public String getAdvert_status() {
        return advert_status;
    }

    public void setAdvert_status(String advert_status) {
        this.advert_status = advert_status;
    }

    public String getLook_advert_num() {
        return look_advert_num;
    }

    public void setLook_advert_num(String look_advert_num) {
        this.look_advert_num = look_advert_num;
    }

    public String getLook_num() {
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getHc_look_num() {
        return hc_look_num;
    }

    public void setHc_look_num(String hc_look_num) {
        this.hc_look_num = hc_look_num;
    }

    public String getDay_look_num() {
        return day_look_num;
    }

    public void setDay_look_num(String day_look_num) {
        this.day_look_num = day_look_num;
    }
}
