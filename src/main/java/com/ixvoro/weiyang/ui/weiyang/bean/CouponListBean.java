package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 消费券记录（fund_logs）：与 XiaoFeiQuanBean 同样的字段。
 */
public class CouponListBean extends XiaoFeiQuanBean {
}
