package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 金券记录（gold_ticket_logs）：与 XiaoFeiQuanBean 同样的字段。
 */
public class JinQuanBean extends XiaoFeiQuanBean {
}
