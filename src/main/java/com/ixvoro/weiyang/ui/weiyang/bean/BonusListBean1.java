package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 待返红利明细（mywaitcommission_more）：与 XiaoFeiQuanBean 同样的字段。
 */
public class BonusListBean1 extends XiaoFeiQuanBean {
}
