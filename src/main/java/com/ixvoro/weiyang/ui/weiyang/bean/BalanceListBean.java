/*
 * Holds one balance log row: the four fields inherited from XiaoFeiQuanBean, plus the record id, a
 * status code and the cancel flag, all strings.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 余额记录（withdraw_logs）：XiaoFeiQuanBean 的字段加上记录id、状态、是否可撤销。
 * status 为 "0" 且 show_cancle 为 "0" 时可撤销提现。
 */
public class BalanceListBean extends XiaoFeiQuanBean {
    private String user_balance_id;//记录id
    private String status;//状态
    /**
     * The name stands as show_cancle; like status, it is compared as a string.
     */
    private String show_cancle;//是否可撤销

    public String getUser_balance_id() {
        return user_balance_id;
    }

    public void setUser_balance_id(String user_balance_id) {
        this.user_balance_id = user_balance_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShow_cancle() {
        return show_cancle;
    }

    public void setShow_cancle(String show_cancle) {
        this.show_cancle = show_cancle;
    }
}
