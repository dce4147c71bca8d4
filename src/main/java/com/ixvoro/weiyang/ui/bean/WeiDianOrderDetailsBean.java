/*
 * Holds the details of one order as a plain data object. Every scalar value is a String, and the
 * only nested data is goods_info, a list of WeiDianDetailsListBean items. Each field has one
 * getter and one setter whose names keep the field's underscored spelling. Nothing is computed,
 * checked or kept in step between fields, so there is no required order of calls.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

/**
 * The class has only the implicit no-argument constructor, so an instance starts with every field
 * null and is filled entirely through its setters.
 */
public class WeiDianOrderDetailsBean {

    /**
     * Amount-like values such as this one, favour_money and actual_payment are stored as text, so
     * any arithmetic on them needs the caller to parse the string and decide what to do with null
     * or non-numeric input.
     */
    private String share_discount_j;
    private String favour_money;
    private String last_time;
    private String actual_payment;
    /**
     * order_id and orderid, below, are two separate fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    private String order_id;
    private String uid;
    private String mer_id;
    private String store_id;
    private String store_uid;
    private String orderid;
    private String name;
    private String sex;
    private String phone;
    private String address;
    private String tableid;
    private String note;
    private String info;
    /**
     * num, total and price are independent strings; nothing here ensures, for example, that a
     * total of "20.00" matches a num of "2" and a price of "10.00".
     */
    private String num;
    private String total;
    private String price;
    /**
     * Time values such as dateline, pay_time, use_time, last_time and arrive_time are kept in
     * whatever string form they were set with; no format or time zone is applied.
     */
    private String dateline;
    /**
     * Flag-like fields such as paid, is_mobile_pay, is_own and is_pay_bill are Strings rather than
     * booleans, so a test must compare text, and a null value is distinct from any set value.
     */
    private String paid;
    private String pay_type;
    private String pay_time;
    private String use_time;
    private String third_id;
    private String status;
    private String meal_type;
    private String meal_pass;
    private String is_mobile_pay;
    private String balance_pay;
    private String payment_money;
    private String card_id;
    private String pay_money;
    private String is_own;
    private String last_staff;
    private String leveloff;
    /**
     * total_price, minus_price and goods_total_money are stored separately; the class never
     * derives one from the others, so they can disagree if set inconsistently.
     */
    private String total_price;
    private String minus_price;
    private String auto_finish_time;
    private String s_name;
    private String s_phone;
    private String merchant_balance;
    private String is_pay_bill;
    /**
     * refund_detail is a single String, not a structured object, so any nested refund data can be
     * held here only as text.
     */
    private String refund_detail;
    private String arrive_time;
    private String delivery_fee;
    private String pay_name;
    private String goods_total_money;
    /**
     * goods_info is held by reference: the setter stores the given list and the getter returns
     * that same list, so changes made through either are seen by every holder of it.
     */
    private List<WeiDianDetailsListBean> goods_info;

    /**
     * Getters and setters are declared in a different order from the fields, so find an accessor
     * by name rather than by position.
     */
    public String getShare_discount_j() {
        return share_discount_j;
    }

    /**
     * No setter trims, validates or copies its argument; empty strings and null are stored as
     * given and replace any earlier value.
     */
    public void setShare_discount_j(String share_discount_j) {
        this.share_discount_j = share_discount_j;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getFavour_money() {
        return favour_money;
    }

    public void setFavour_money(String favour_money) {
        this.favour_money = favour_money;
    }

    public String getActual_payment() {
        return actual_payment;
    }

    public void setActual_payment(String actual_payment) {
        this.actual_payment = actual_payment;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMer_id() {
        return mer_id;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_uid() {
        return store_uid;
    }

    public void setStore_uid(String store_uid) {
        this.store_uid = store_uid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    /**
     * status is a free-form String; this class defines no set of allowed values, so checks against
     * it belong to callers.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTableid() {
        return tableid;
    }

    public void setTableid(String tableid) {
        this.tableid = tableid;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }


    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getMeal_type() {
        return meal_type;
    }

    public void setMeal_type(String meal_type) {
        this.meal_type = meal_type;
    }

    public String getMeal_pass() {
        return meal_pass;
    }

    public void setMeal_pass(String meal_pass) {
        this.meal_pass = meal_pass;
    }


    public String getIs_mobile_pay() {
        return is_mobile_pay;
    }

    public void setIs_mobile_pay(String is_mobile_pay) {
        this.is_mobile_pay = is_mobile_pay;
    }

    public String getBalance_pay() {
        return balance_pay;
    }

    public void setBalance_pay(String balance_pay) {
        this.balance_pay = balance_pay;
    }

    public String getPayment_money() {
        return payment_money;
    }

    public void setPayment_money(String payment_money) {
        this.payment_money = payment_money;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getMerchant_balance() {
        return merchant_balance;
    }

    public void setMerchant_balance(String merchant_balance) {
        this.merchant_balance = merchant_balance;
    }


    public String getIs_pay_bill() {
        return is_pay_bill;
    }

    public void setIs_pay_bill(String is_pay_bill) {
        this.is_pay_bill = is_pay_bill;
    }

    public String getRefund_detail() {
        return refund_detail;
    }

    public void setRefund_detail(String refund_detail) {
        this.refund_detail = refund_detail;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(String delivery_fee) {
        this.delivery_fee = delivery_fee;
    }


    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }


    public String getIs_own() {
        return is_own;
    }

    public void setIs_own(String is_own) {
        this.is_own = is_own;
    }

    public String getLast_staff() {
        return last_staff;
    }

    public void setLast_staff(String last_staff) {
        this.last_staff = last_staff;
    }

    public String getLeveloff() {
        return leveloff;
    }

    public void setLeveloff(String leveloff) {
        this.leveloff = leveloff;
    }


    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getMinus_price() {
        return minus_price;
    }

    public void setMinus_price(String minus_price) {
        this.minus_price = minus_price;
    }

    public String getAuto_finish_time() {
        return auto_finish_time;
    }

    public void setAuto_finish_time(String auto_finish_time) {
        this.auto_finish_time = auto_finish_time;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_phone() {
        return s_phone;
    }

    public void setS_phone(String s_phone) {
        this.s_phone = s_phone;
    }

    public String getGoods_total_money() {
        return goods_total_money;
    }

    public void setGoods_total_money(String goods_total_money) {
        this.goods_total_money = goods_total_money;
    }

    /**
     * Returns the live list, which is null until a list has been set, so callers iterating it must
     * check for null first.
     */
    public List<WeiDianDetailsListBean> getGoods_info() {
        return goods_info;
    }

    /**
     * Passing null leaves the bean with no goods list, which getGoods_info then returns as null.
     */
    public void setGoods_info(List<WeiDianDetailsListBean> goods_info) {
        this.goods_info = goods_info;
    }
}
