/*
 * Takeaway shop list entry: id, name, picture, feature, average and juli, each a read-only string;
 * values such as average must be parsed before any arithmetic.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 外卖店铺
 */
public class WeiDianBean {

    private String store_id;
    private String name;
    private String pic_info;
    private String feature;
    private String average;
    private String juli;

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

    public String getAverage() {
        return average;
    }

    public String getJuli() {
        return juli;
    }
}
