/*
 * Read-only shop summary with id, name, picture and feature text, all strings; no setters exist
 * here.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 店铺
 */
public class MerstoresBean {

    private String store_id;
    private String name;
    private String pic_info;
    private String feature;

    public String getStore_id() {
        return store_id;
    }

    public String getName() {
        return name;
    }

    public String getPic_info() {
        return pic_info;
    }

    public String getFeature() {
        return feature;
    }
}
