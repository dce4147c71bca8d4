/*
 * Wraps a list of phone top-up records; each ListBean is one order with its number, item name,
 * phone, fee, status and creation time, all kept as strings.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

/**
 * 话费充值记录
 */
public class PhoneBillListBean {

    /**
     * No initializer, so getList returns null until the list is set from outside.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String order_no;
        private String item_name;
        private String phone;
        /**
         * Fee is text; parse it before any arithmetic.
         */
        private String mob_fee;
        private String status;
        private String create_time;

        public String getOrder_no() {
            return order_no;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getMob_fee() {
            return mob_fee;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
