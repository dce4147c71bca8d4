package com.ixvoro.weiyang.ui.pop.bean;

public class GroupCarBean {
}
