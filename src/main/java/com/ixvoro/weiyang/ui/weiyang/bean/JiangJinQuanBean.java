package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 周备金记录（bonus_points_log）：与 XiaoFeiQuanBean 同样的字段。
 */
public class JiangJinQuanBean extends XiaoFeiQuanBean {
}
