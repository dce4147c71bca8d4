/*
 * Holds a shipment's carrier, tracking number and status, along with trace entries that each pair
 * a time with a line of text. The entries stay in the order the list holds them; nothing here
 * sorts them.
 */
package com.ixvoro.weiyang.ui.mall.bean;

import java.util.List;

/**
 * 物流信息（get_logistics_info / get_express_info）。
 */
public class LogisticsBean {
    private String company;//快递公司
    private String code;//快递单号
    private String state_name;//物流状态
    /**
     * Null until set, so check it before iterating.
     */
    private List<ListBean> list;//物流轨迹

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * time is plain text, so comparing or sorting entries needs parsing.
         */
        private String time;//时间
        private String context;//内容

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
