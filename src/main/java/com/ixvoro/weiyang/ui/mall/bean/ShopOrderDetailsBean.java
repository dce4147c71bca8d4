/*
 * Holds the details of one shop order: its ids, the buyer's contact and address, money amounts,
 * delivery and express tracking data, timestamps, status flags, merchant details and the ordered
 * goods. Every scalar value is a String, and each field has a plain getter and setter that stores
 * or returns it unchanged. Two fields are lists: discount entries of type YuiJianBean, and goods
 * entries that reuse the nested goods type of ShopOrderBean, so changes to that class change what
 * one order line can hold here. No method checks, converts or derives anything, so consistency
 * between related fields rests on whatever fills the bean.
 */
package com.ixvoro.weiyang.ui.mall.bean;

import com.ixvoro.weiyang.ui.bean.YuiJianBean;

import java.util.List;

/**
 * All fields start as null; a getter called before its setter returns null, so screens reading
 * this bean have to handle missing values for every field.
 */
public class ShopOrderDetailsBean {

    /**
     * The order id and order number are separate fields; nothing here keeps them in step.
     */
    private String order_id;
    private String order_no;
    private String store_id;
    private String uid;
    private String num;
    private String contact_name;
    private String phone;
    /**
     * zipcode and zip_code further down are two independent fields; setting one leaves the other
     * unchanged, so code that reads a postcode has to pick the one that was actually filled.
     */
    private String zipcode;
    private String adress;
    /**
     * Fees, discounts, balances and payment amounts are all Strings, so totals cannot be added or
     * checked here; a caller must parse each one, and a null or non-numeric value will fail at
     * that parse, not in this class.
     */
    private String post_fee;
    private String delivery_type;
    private String delivery_comment;
    private String card_id;
    private String favour_money;
    private String wx_cheap;
    private String merchant_balance;
    private String balance_pay;
    private String payment_money;
    private String admin_remark;
    private String merchant_remark;
    private String express_id;
    private String express_name;
    /**
     * The time fields are plain text with no format enforced, so ordering or comparing them needs
     * the caller to parse them in whatever format they arrive.
     */
    private String add_time;
    private String submit_order_time;
    private String pay_time;
    private String last_time;
    private String use_time;
    private String third_id;
    /**
     * Flags such as is_mobile_pay, paid, status and is_pay_bill are Strings rather than booleans
     * or enums, so branching on them means comparing text.
     */
    private String is_mobile_pay;
    private String paid;
    private String status;
    private String is_pay_bill;
    private String refund_detail;
    private String auto_end_time;
    private String zip_code;
    private String express_no;
    private String express_mark;
    private String express_company;
    private String express_send_time;
    private String auto_cancel_time;
    private String complete_time;
    private String pay_type;
    private String is_own;
    private String list_pic;
    private String url;
    private String order_url;
    private String price;
    private String pay_type_txt;
    private String s_phone;
    /**
     * The latitude and longitude are held as text, the longitude under the name longs; a map view
     * must parse both before it can use them.
     */
    private String lat;
    private String merchant_name;
    private String longs;
    private String merchant_pic;
    /**
     * The discount details are a list of YuiJianBean entries, while share_discount_j next to it is
     * a single String; this class does not derive one from the other.
     */
    private List<YuiJianBean> share_discount_info;
    private String share_discount_j;
    private String actual_payment;
    private String pay_name;
    /**
     * total_fee, total_money, payment_fee and actual_payment are separate amounts with no relation
     * enforced between them.
     */
    private String total_fee;
    private String total_money;
    private String payment_fee;
    /**
     * Order lines reuse the nested goods type of ShopOrderBean instead of declaring their own, so
     * this bean and ShopOrderBean share one line shape.
     */
    private List<ShopOrderBean.GoodsArrBean> goods_arr;

    public String getShare_discount_j() {
        return share_discount_j;
    }

    public void setShare_discount_j(String share_discount_j) {
        this.share_discount_j = share_discount_j;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through the returned list change this
     * order's discount data.
     */
    public List<YuiJianBean> getShare_discount_info() {
        return share_discount_info;
    }

    /**
     * Keeps the caller's list by reference; a null argument clears the discount list.
     */
    public void setShare_discount_info(List<YuiJianBean> share_discount_info) {
        this.share_discount_info = share_discount_info;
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

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPost_fee() {
        return post_fee;
    }

    public void setPost_fee(String post_fee) {
        this.post_fee = post_fee;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getPayment_fee() {
        return payment_fee;
    }

    public void setPayment_fee(String payment_fee) {
        this.payment_fee = payment_fee;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public String getDelivery_comment() {
        return delivery_comment;
    }

    public void setDelivery_comment(String delivery_comment) {
        this.delivery_comment = delivery_comment;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getWx_cheap() {
        return wx_cheap;
    }

    public void setWx_cheap(String wx_cheap) {
        this.wx_cheap = wx_cheap;
    }

    public String getMerchant_balance() {
        return merchant_balance;
    }

    public void setMerchant_balance(String merchant_balance) {
        this.merchant_balance = merchant_balance;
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

    public String getAdmin_remark() {
        return admin_remark;
    }

    public void setAdmin_remark(String admin_remark) {
        this.admin_remark = admin_remark;
    }

    public String getMerchant_remark() {
        return merchant_remark;
    }

    public void setMerchant_remark(String merchant_remark) {
        this.merchant_remark = merchant_remark;
    }

    public String getExpress_id() {
        return express_id;
    }

    public void setExpress_id(String express_id) {
        this.express_id = express_id;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    /**
     * last_staff's accessors come before the field is declared; Java allows instance fields to be
     * used in methods declared above them, so the order has no effect.
     */
    public String getLast_staff() {
        return last_staff;
    }

    public void setLast_staff(String last_staff) {
        this.last_staff = last_staff;
    }

    /**
     * Declared here, between accessors, but it behaves like every other String field of the class
     * and starts as null.
     */
    private String last_staff;
    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getSubmit_order_time() {
        return submit_order_time;
    }

    public void setSubmit_order_time(String submit_order_time) {
        this.submit_order_time = submit_order_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }


    public String getIs_own() {
        return is_own;
    }

    public void setIs_own(String is_own) {
        this.is_own = is_own;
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

    public String getIs_mobile_pay() {
        return is_mobile_pay;
    }

    public void setIs_mobile_pay(String is_mobile_pay) {
        this.is_mobile_pay = is_mobile_pay;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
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

    public String getAuto_end_time() {
        return auto_end_time;
    }

    public void setAuto_end_time(String auto_end_time) {
        this.auto_end_time = auto_end_time;
    }

    /**
     * Reads only zip_code, never zipcode; the two getters can return different values for the same
     * order.
     */
    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getExpress_no() {
        return express_no;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    public String getExpress_mark() {
        return express_mark;
    }

    public void setExpress_mark(String express_mark) {
        this.express_mark = express_mark;
    }

    public String getExpress_company() {
        return express_company;
    }

    public void setExpress_company(String express_company) {
        this.express_company = express_company;
    }

    public String getExpress_send_time() {
        return express_send_time;
    }

    public void setExpress_send_time(String express_send_time) {
        this.express_send_time = express_send_time;
    }

    public String getAuto_cancel_time() {
        return auto_cancel_time;
    }

    public void setAuto_cancel_time(String auto_cancel_time) {
        this.auto_cancel_time = auto_cancel_time;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public String getList_pic() {
        return list_pic;
    }

    public void setList_pic(String list_pic) {
        this.list_pic = list_pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPay_type_txt() {
        return pay_type_txt;
    }

    public void setPay_type_txt(String pay_type_txt) {
        this.pay_type_txt = pay_type_txt;
    }

    public String getS_phone() {
        return s_phone;
    }

    public void setS_phone(String s_phone) {
        this.s_phone = s_phone;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getLongs() {
        return longs;
    }

    public void setLongs(String longs) {
        this.longs = longs;
    }

    public String getMerchant_pic() {
        return merchant_pic;
    }

    public void setMerchant_pic(String merchant_pic) {
        this.merchant_pic = merchant_pic;
    }

    /**
     * Returns the live goods list, so callers that change it change the order held by this bean.
     */
    public List<ShopOrderBean.GoodsArrBean> getGoods_arr() {
        return goods_arr;
    }

    /**
     * Stores the given list reference as is; later changes the caller makes to that list show up
     * here too.
     */
    public void setGoods_arr(List<ShopOrderBean.GoodsArrBean> goods_arr) {
        this.goods_arr = goods_arr;
    }

}
