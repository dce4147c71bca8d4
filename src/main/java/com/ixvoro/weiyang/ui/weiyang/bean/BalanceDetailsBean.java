/*
 * Describes one balance-change record: the user and record ids, the amount before, the change and
 * the amount after, the kind of change, the time, the status, the withdrawal channel, the shop,
 * the trade serial number and a remark. It only holds values. Each getter returns the stored
 * String and each setter replaces it, so no field here is derived from another.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

public class BalanceDetailsBean {
    private String user_balance_id;
    private String user_id;
    /**
     * The bean does not tie before_num, change_num and after_num together; each is set on its own,
     * so any agreement between them depends on whoever fills them.
     */
    private String change_num;//变化值
    private String before_num;//变化前
    private String after_num;//变化后
    /**
     * Codes are Strings, so a test for type 1 must use "1".equals(getType()); == compares
     * references and can fail even when the text matches.
     */
    private String type;//1-佣金 2-消费卷
    private String type_id;//类型
    private String create_time;//创建时间
    private String status;//状态
    /**
     * The numeric code and the readable name in withdraw_type_name are separate fields, and
     * updating one leaves the other unchanged.
     */
    private String withdraw_type;//2微信提现 1支付宝提现
    private String dc_shop;//店铺名称
    private String pay_trade_no;//流水号
    private String remark;//备注
    private String order_ly;
    /**
     * type_name is stored apart from type and type_id, so changing a code does not change this
     * text.
     */
    private String type_name;
    private String withdraw_type_name;//微信提现 支付宝提现

    public String getUser_balance_id() {
        return user_balance_id;
    }

    public void setUser_balance_id(String user_balance_id) {
        this.user_balance_id = user_balance_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getChange_num() {
        return change_num;
    }

    public void setChange_num(String change_num) {
        this.change_num = change_num;
    }

    public String getBefore_num() {
        return before_num;
    }

    public void setBefore_num(String before_num) {
        this.before_num = before_num;
    }

    public String getAfter_num() {
        return after_num;
    }

    public void setAfter_num(String after_num) {
        this.after_num = after_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWithdraw_type() {
        return withdraw_type;
    }

    public void setWithdraw_type(String withdraw_type) {
        this.withdraw_type = withdraw_type;
    }

    public String getDc_shop() {
        return dc_shop;
    }

    public void setDc_shop(String dc_shop) {
        this.dc_shop = dc_shop;
    }

    public String getPay_trade_no() {
        return pay_trade_no;
    }

    public void setPay_trade_no(String pay_trade_no) {
        this.pay_trade_no = pay_trade_no;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrder_ly() {
        return order_ly;
    }

    public void setOrder_ly(String order_ly) {
        this.order_ly = order_ly;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getWithdraw_type_name() {
        return withdraw_type_name;
    }

    public void setWithdraw_type_name(String withdraw_type_name) {
        this.withdraw_type_name = withdraw_type_name;
    }
}
