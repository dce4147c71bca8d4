/*
 * Carries the current points total, the day's points and a flag for whether today's reward was
 * taken, all as unparsed strings, so the flag is compared as text such as "1" or "0".
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

public class GoldBean {

    /**
     * integral : 0
     * day_integral : 0
     */

    private String integral;//	当前总积分

    private String is_lq;//    1是以领取 0是未领取

    private String day_integral;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getDay_integral() {
        return day_integral;
    }

    public void setDay_integral(String day_integral) {
        this.day_integral = day_integral;
    }

    public String getIs_lq() {
        return is_lq;
    }

    public void setIs_lq(String is_lq) {
        this.is_lq = is_lq;
    }
}
