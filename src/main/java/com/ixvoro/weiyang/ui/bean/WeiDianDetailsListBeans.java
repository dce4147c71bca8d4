/*
 * Holds one group record: seven String fields and meal_list, a list of WeiDianDetailsListBean
 * entries, all behind plain accessors with no checks.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

public class WeiDianDetailsListBeans {
    private String sort_id;
    private String store_id;
    private String sort_name;
    /**
     * sort is text, so ordering groups by it needs parsing; compared as Strings, "10" sorts before
     * "9".
     */
    private String sort;
    /**
     * is_weekshow and week are only stored; the bean does not filter meal_list by them.
     */
    private String is_weekshow;
    private String week;
    private String status;
    private List<WeiDianDetailsListBean> meal_list;

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIs_weekshow() {
        return is_weekshow;
    }

    public void setIs_weekshow(String is_weekshow) {
        this.is_weekshow = is_weekshow;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, null until set, so callers must null-check before iterating,
     * and any edit they make changes this bean's list.
     */
    public List<WeiDianDetailsListBean> getMeal_list() {
        return meal_list;
    }

    public void setMeal_list(List<WeiDianDetailsListBean> meal_list) {
        this.meal_list = meal_list;
    }
}
