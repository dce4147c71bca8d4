package com.ixvoro.weiyang.ui.guanggao.bean;

public class GuangGaoBean {
}
