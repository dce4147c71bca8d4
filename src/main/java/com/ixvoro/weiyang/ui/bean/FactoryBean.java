/*
 * Holds one manufacturer's id, name, picture and intro text, all strings read through getters with
 * no setters.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 厂家
 */
public class FactoryBean {

    private String mer_id;
    private String name;
    private String pic_info;
    private String txt_info;

    public String getMer_id() {
        return mer_id;
    }

    public String getName() {
        return name;
    }

    public String getPic_info() {
        return pic_info;
    }

    public String getTxt_info() {
        return txt_info;
    }
}
