/*
 * Takeaway shop detail: id, name, picture, phone, lat and longs coordinates, text fields, average,
 * reply count, a list of store pictures and a list of ListBean entries. Each ListBean holds one
 * open and one close string. Every field is read-only and null until set from outside.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

/**
 * 外卖店铺详情
 */
public class WeiDianDetailsBean {

    private String store_id;
    private String name;
    private String pic_info;
    private String adress;
    private String phone;
    /**
     * Coordinates are strings, the same types MapNavigationBean stores, so they can be copied
     * across without conversion.
     */
    private String lat;
    private String longs;
    private String feature;
    private String txt_info;
    private String average;
    private String reply_count;
    /**
     * Null or empty when no pictures were set; check before showing a gallery.
     */
    private List<String> store_pics;
    private List<ListBean> list; // 营业时间

    public String getStore_id() {
        return store_id;
    }

    public String getName() {
        return name;
    }

    public String getPic_info() {
        return pic_info;
    }

    public String getAdress() {
        return adress;
    }

    public String getPhone() {
        return phone;
    }

    public String getLat() {
        return lat;
    }

    public String getLongs() {
        return longs;
    }

    public String getFeature() {
        return feature;
    }

    public String getTxt_info() {
        return txt_info;
    }

    public String getAverage() {
        return average;
    }

    public String getReply_count() {
        return reply_count;
    }

    public List<String> getStore_pics() {
        return store_pics;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * Open and close are plain text, so checking whether a time falls between them needs
         * parsing first.
         */
        private String open;
        private String close;

        public String getOpen() {
            return open;
        }

        public String getClose() {
            return close;
        }
    }
}
