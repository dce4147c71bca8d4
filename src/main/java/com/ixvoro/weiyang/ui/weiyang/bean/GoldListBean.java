package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 通币记录（my_point_logs）：与 XiaoFeiQuanBean 同样的字段。
 */
public class GoldListBean extends XiaoFeiQuanBean {
}
