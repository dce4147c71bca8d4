package com.ixvoro.weiyang.ui.bean;

public class RegisterBean {
}
