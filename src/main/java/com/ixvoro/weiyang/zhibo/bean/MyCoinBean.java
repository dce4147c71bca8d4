/*
 * Plain data holder for a user's 绳子 balances and unique id, each kept as a String with one getter
 * and one setter.
 */
package com.ixvoro.weiyang.zhibo.bean;

/**
 * 我的绳子
 */
public class MyCoinBean {
    /**用户总绳子**/
    private String user_balance;
    // balance: 本月赚的绳子
    // bal_status: 本月绳子
    // xz_user_id: 唯一id
    private String balance;
    private String bal_status;
    private String xz_user_id;

    /**
     * Amounts are strings, so callers must parse them before doing arithmetic; no setter validates
     * or converts its value.
     */
    public String getUser_balance() {
        return user_balance;
    }

    public void setUser_balance(String user_balance) {
        this.user_balance = user_balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBal_status() {
        return bal_status;
    }

    public void setBal_status(String bal_status) {
        this.bal_status = bal_status;
    }

    public String getXz_user_id() {
        return xz_user_id;
    }

    public void setXz_user_id(String xz_user_id) {
        this.xz_user_id = xz_user_id;
    }
}
