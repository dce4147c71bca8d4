package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 余额记录（withdraw_logs）。status 为 "0" 且 show_cancle 为 "0" 时可撤销提现。
 */
public class BalanceListBean {
    private String user_balance_id;//记录id
    private String create_time;//时间
    private String change_num;//变化值
    private String type_name;//类型
    private String remark;//备注
    private String status;//状态
    private String show_cancle;//是否可撤销

    public String getUser_balance_id() {
        return user_balance_id;
    }

    public void setUser_balance_id(String user_balance_id) {
        this.user_balance_id = user_balance_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getChange_num() {
        return change_num;
    }

    public void setChange_num(String change_num) {
        this.change_num = change_num;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
