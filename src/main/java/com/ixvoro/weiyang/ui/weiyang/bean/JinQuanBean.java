package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 金券记录（gold_ticket_logs）。
 */
public class JinQuanBean {
}
