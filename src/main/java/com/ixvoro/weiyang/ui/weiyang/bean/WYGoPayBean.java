package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * Payment parameters for one order. order_type is text: "1" goods, "2" recharge.
 */
public class WYGoPayBean {
    public String mer_id; //商户ID
    public String order_id; //主订单id
    public String order_no; //主订单号
    public String order_total_money; //	主订单总金额
    public String order_type; //	主订单类型1为商品订单2为充值订单

    //微信支付参数
    public String prepayid; //微信支付单号
    public String sign; //签名
    public String appid;//微信appid
    public String partnerid;//商户号
    public String noncestr;//随机字符串
    public String timestamp;//时间戳
    /**
     * Named packages because package is a reserved word in Java.
     */
    public String packages;//额外参数包名等

    //支付宝支付参数
    public String alipay_info; //支付宝订单信息


    //和包支付参数  包括 智付等
    public String subject;//标题
    public String body;//描述

}
