/*
 * Holds one coupon record as String fields, each with a plain getter and setter, and has no logic.
 * Ids, times, status values, money amounts and discounts all stay as unparsed text, so any
 * arithmetic, date comparison or status check happens in the caller.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * Only the implicit no-arg constructor exists, so all eighteen fields start null and remain null
 * unless their setters are called.
 */
public class MyCouponBean {

    private String user_favour_id;
    private String lq_favour_id;
    private String user_id;
    /**
     * add_time, use_time, stop_time and start_time are text with no format fixed here. Ordering
     * them as Strings only works if every value uses the same zero-padded layout.
     */
    private String add_time;
    private String order_type;
    private String order_id;
    /**
     * status is a String, so callers must match its exact text; null means it was never set.
     */
    private String status;
    private String use_time;
    private String stop_time;
    private String favour_name;
    private String syxz;
    private String sycj;
    private String mrxl;
    private String start_time;
    private String favour_type;
    /**
     * reduce_money and favour_discount are text. Subtracting a reduction requires parsing first,
     * and "5" plus "20" as Strings yields "520".
     */
    private String reduce_money;
    private String favour_discount;
    private String favour_details;

    public String getUser_favour_id() {
        return user_favour_id;
    }

    public void setUser_favour_id(String user_favour_id) {
        this.user_favour_id = user_favour_id;
    }
    public String getLq_favour_id() {
        return lq_favour_id;
    }

    public void setLq_favour_id(String lq_favour_id) {
        this.lq_favour_id = lq_favour_id;
    }
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }
    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }
    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    /**
     * The getters and setters are not in the same order as the field declarations, so find an
     * accessor by its name rather than by its position.
     */
    public String getFavour_type() {
        return favour_type;
    }

    public void setFavour_type(String favour_type) {
        this.favour_type = favour_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFavour_name() {
        return favour_name;
    }

    public void setFavour_name(String favour_name) {
        this.favour_name = favour_name;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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

    public String getFavour_details() {
        return favour_details;
    }

    public void setFavour_details(String favour_details) {
        this.favour_details = favour_details;
    }
}
