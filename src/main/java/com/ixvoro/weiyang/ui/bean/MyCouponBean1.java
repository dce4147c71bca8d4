/*
 * Holds one coupon record as 24 private String fields, each exposed through a plain getter and
 * setter pair that stores or returns the value with no checks, parsing or defaults. With no
 * declared constructor, only the implicit no-argument one exists, so a new instance has every
 * field null until its setter runs. Each setter changes only its own field, so nothing keeps
 * related values such as the times or the counts consistent with one another.
 */
package com.ixvoro.weiyang.ui.bean;

public class MyCouponBean1 {
    /**
     * favour_id and mer_id are kept as text rather than numbers, so an id such as "007" keeps its
     * leading zeros, and neither is compared or validated here.
     */
    private String favour_id;
    private String mer_id;
    private String favour_name;
    private String favour_sight;
    private String favour_condition;
    /**
     * add_time, start_time and stop_time are raw Strings with no format or ordering enforced, so a
     * stop_time earlier than start_time is accepted and any date comparison must parse the text
     * first.
     */
    private String add_time;
    private String start_time;
    private String stop_time;
    private String favour_type;
    /**
     * reduce_money and favour_discount are text, so arithmetic needs parsing:
     * Double.parseDouble("5.00") yields 5.0, while a null or non-numeric value throws, which the
     * caller has to guard against.
     */
    private String reduce_money;
    private String favour_discount;
    /**
     * favour_num, surplus_num and receive_num are three independent Strings; setting one never
     * updates the others, so any relation between them holds only if the incoming data already
     * keeps it.
     */
    private String favour_num;
    private String surplus_num;
    private String receive_num;
    /**
     * favour_product_limit and the three product fields that follow are each a single String, not
     * a collection, so the bean does no splitting or lookup of product entries.
     */
    private String favour_product_limit;
    private String favour_group_products;
    private String favour_shop_products;
    private String favour_meal_products;
    private String favour_detail;
    private String favour_sort;
    /**
     * status accepts any String; no set of allowed values is checked here.
     */
    private String status;
    /**
     * syxz, sycj and mrxl follow the same plain-text pattern, with their accessors placed last in
     * the class.
     */
    private String syxz;
    private String sycj;
    private String mrxl;

    public String getFavour_id() {
        return favour_id;
    }

    public void setFavour_id(String favour_id) {
        this.favour_id = favour_id;
    }

    public String getMer_id() {
        return mer_id;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public String getFavour_name() {
        return favour_name;
    }

    public void setFavour_name(String favour_name) {
        this.favour_name = favour_name;
    }

    public String getFavour_sight() {
        return favour_sight;
    }

    public void setFavour_sight(String favour_sight) {
        this.favour_sight = favour_sight;
    }

    public String getFavour_condition() {
        return favour_condition;
    }

    public void setFavour_condition(String favour_condition) {
        this.favour_condition = favour_condition;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public String getFavour_type() {
        return favour_type;
    }

    public void setFavour_type(String favour_type) {
        this.favour_type = favour_type;
    }

    public String getReduce_money() {
        return reduce_money;
    }

    public void setReduce_money(String reduce_money) {
        this.reduce_money = reduce_money;
    }

    public String getFavour_discount() {
        return favour_discount;
    }

    public void setFavour_discount(String favour_discount) {
        this.favour_discount = favour_discount;
    }

    public String getFavour_num() {
        return favour_num;
    }

    public void setFavour_num(String favour_num) {
        this.favour_num = favour_num;
    }

    public String getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num(String surplus_num) {
        this.surplus_num = surplus_num;
    }

    public String getReceive_num() {
        return receive_num;
    }

    public void setReceive_num(String receive_num) {
        this.receive_num = receive_num;
    }

    public String getFavour_product_limit() {
        return favour_product_limit;
    }

    public void setFavour_product_limit(String favour_product_limit) {
        this.favour_product_limit = favour_product_limit;
    }

    public String getFavour_group_products() {
        return favour_group_products;
    }

    public void setFavour_group_products(String favour_group_products) {
        this.favour_group_products = favour_group_products;
    }

    public String getFavour_shop_products() {
        return favour_shop_products;
    }

    public void setFavour_shop_products(String favour_shop_products) {
        this.favour_shop_products = favour_shop_products;
    }

    public String getFavour_meal_products() {
        return favour_meal_products;
    }

    public void setFavour_meal_products(String favour_meal_products) {
        this.favour_meal_products = favour_meal_products;
    }

    public String getFavour_detail() {
        return favour_detail;
    }

    public void setFavour_detail(String favour_detail) {
        this.favour_detail = favour_detail;
    }

    public String getFavour_sort() {
        return favour_sort;
    }

    public void setFavour_sort(String favour_sort) {
        this.favour_sort = favour_sort;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getSyxz() {
        return syxz;
    }

    public void setSyxz(String syxz) {
        this.syxz = syxz;
    }

    public String getSycj() {
        return sycj;
    }

    public void setSycj(String sycj) {
        this.sycj = sycj;
    }

    public String getMrxl() {
        return mrxl;
    }

    public void setMrxl(String mrxl) {
        this.mrxl = mrxl;
    }
}
