/*
 * Holds one record of a points change: which record and orders it belongs to, the user, the points
 * before, consumed and after, when it happened, and its type, status, reason and display name.
 * Every field is a plain string with a getter and setter, so nothing is checked or converted here,
 * and callers must parse the point fields before any arithmetic or comparison.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

public class FuOuJiFenBean {
    private String fugou_id;//	赋偶记录ID

    /**
     * Kept separately from pin_order_id; the bean never copies one into the other, so any fallback
     * noted beside this field must be applied by whoever fills or reads it.
     */
    private String order_id;//	订单ID(为0时，值为pin_order_id)

    private String pin_order_id;//	拼单订单ID

    private String user_id;//	用户id

    /**
     * before_points, fugou_points and after_points are independent strings; no setter recomputes
     * after_points from the other two, so they agree only if the source sends matching values.
     */
    private String before_points;//		变更前偶分值

    private String fugou_points;//		消耗偶粉值

    private String after_points;//		当前偶分值

    private String create_time;//		生成时间

    /**
     * Type and status codes arrive as text, so checks must use string equality, for example
     * "99".equals(getFugou_type()), not a numeric test.
     */
    private String fugou_type;//		偶分消耗类型 99：拼团消耗偶分，101：提高平台要求的偶分奖励，102：修改可购买商品的偶分做判断

    private String fugou_status;//	状态值 0：扣除偶分，1：补偿偶分

    private String fugou_remark;//	偶分变更原因 拼单消耗，提高平台要求的偶分奖励，修改可购买商品的偶分做判断

    private String type_name;//		消耗类型中文名称 拼单消耗

    public String getFugou_id() {
        return fugou_id;
    }

    public void setFugou_id(String fugou_id) {
        this.fugou_id = fugou_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPin_order_id() {
        return pin_order_id;
    }

    public void setPin_order_id(String pin_order_id) {
        this.pin_order_id = pin_order_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBefore_points() {
        return before_points;
    }

    public void setBefore_points(String before_points) {
        this.before_points = before_points;
    }

    public String getFugou_points() {
        return fugou_points;
    }

    public void setFugou_points(String fugou_points) {
        this.fugou_points = fugou_points;
    }

    public String getAfter_points() {
        return after_points;
    }

    public void setAfter_points(String after_points) {
        this.after_points = after_points;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFugou_type() {
        return fugou_type;
    }

    public void setFugou_type(String fugou_type) {
        this.fugou_type = fugou_type;
    }

    public String getFugou_status() {
        return fugou_status;
    }

    public void setFugou_status(String fugou_status) {
        this.fugou_status = fugou_status;
    }

    public String getFugou_remark() {
        return fugou_remark;
    }

    public void setFugou_remark(String fugou_remark) {
        this.fugou_remark = fugou_remark;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
