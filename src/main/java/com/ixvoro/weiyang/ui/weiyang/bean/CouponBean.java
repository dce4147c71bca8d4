/*
 * Holds four strings, funds, is_sm, total_fund and wait_fund, set and read through plain accessors
 * with no parsing. Nothing here derives one amount from another, so any relation among them rests
 * on whatever code fills them.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

public class CouponBean {

    private String funds;//现有佣金
    private String is_sm;
    private String total_fund;//累计提现
    private String wait_fund;//待兑现

    public String getIs_sm() {
        return is_sm;
    }

    public void setIs_sm(String is_sm) {
        this.is_sm = is_sm;
    }

    public String getTotal_fund() {
        return total_fund;
    }

    public void setTotal_fund(String total_fund) {
        this.total_fund = total_fund;
    }

    public String getWait_fund() {
        return wait_fund;
    }

    public void setWait_fund(String wait_fund) {
        this.wait_fund = wait_fund;
    }

    public String getFunds() {
        return funds;
    }

    public void setFunds(String funds) {
        this.funds = funds;
    }
}
