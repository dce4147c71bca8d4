/*
 * Nearby shop entry: id, name, picture, feature and text fields, plus one nested GroupBean with
 * its own id, name, price, old_price and a list of picture strings. All values are strings, and no
 * setters exist here.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

/**
 * 附近商家
 */
public class ShangJiaBean {

    private String store_id;
    private String name;
    private String pic_info;
    private String feature;
    private String txt_info;
    private String adress;
    private String juli;
    /**
     * A single object rather than a list; null until set from outside, so guard before reading it.
     */
    private GroupBean group;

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

    public String getTxt_info() {
        return txt_info;
    }

    public String getAdress() {
        return adress;
    }

    public String getJuli() {
        return juli;
    }

    public GroupBean getGroup() {
        return group;
    }

    public static class GroupBean {

        private String group_id;
        private String name;
        /**
         * Both prices are strings, so comparing price with old_price needs parsing first.
         */
        private String price;
        private String old_price;
        /**
         * May be null or empty; check both before reading the first picture.
         */
        private List<String> pic;

        public String getGroup_id() {
            return group_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getOld_price() {
            return old_price;
        }

        public List<String> getPic() {
            return pic;
        }
    }
}
