package com.ixvoro.weiyang.ui.bean;

/**
 * 厂家
 */
public class FactoryBean {

    private String mer_id;

    public String getMer_id() {
        return mer_id;
    }
}
