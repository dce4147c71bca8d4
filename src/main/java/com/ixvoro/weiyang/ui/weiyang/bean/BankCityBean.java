package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 开户行所在市（getCity）：与 AddressSelBean1 同样的字段。
 */
public class BankCityBean extends AddressSelBean1 {
}
