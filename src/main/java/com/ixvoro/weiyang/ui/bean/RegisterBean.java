package com.ixvoro.weiyang.ui.bean;

/**
 * 注册/绑定结果
 */
public class RegisterBean {

}
