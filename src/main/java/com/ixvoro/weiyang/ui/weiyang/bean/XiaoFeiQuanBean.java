/*
 * Holds one wallet log record: time, change, type name and remark, all strings. WalletLogAdapter
 * shows the remark as the title and the other three as given; the other wallets' record beans
 * extend this class to reuse the fields.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 消费券记录（consumer_coupon_log）。其他钱包记录的 bean 都继承它。
 */
public class XiaoFeiQuanBean {
    private String create_time;//时间
    /**
     * Shown with no sign added, so any "+" or "-" must already be in the text.
     */
    private String change_num;//变化值
    private String type_name;//类型
    private String remark;//备注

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
}
