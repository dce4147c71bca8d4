package com.ixvoro.weiyang.interfaces;

/**
 * 列表项, 弹窗等回调给页面: 类型, 位置和一段文字 (含义由各调用处定)
 */
public interface OnNoticeListener {
    void setNoticeListener(int type, int position, String str);
}
