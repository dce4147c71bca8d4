/*
 * Carries payment request values as nine public String fields with no accessors; callers read and
 * write them directly.
 */
package com.ixvoro.weiyang.ui.bean;

public class GoPayBean {
    public String order_id;
    public String alipay_info;
    public String timestamp;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String packages;
    public String appid;
    public String sign;
}
