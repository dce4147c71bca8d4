package com.ixvoro.weiyang.interfaces;

/**
 * RxBus 上发的通知, mType 为类型:
 * 2 个人资料已改, 3 外卖订单已变, 4 团购订单已变, 5 商城订单已变, 6 城市已变,
 * 7 精品订单已变, 8 视频已看完
 */
public class RxNotice {
    public int mType;

    public RxNotice(int type) {
        mType = type;
    }
}
