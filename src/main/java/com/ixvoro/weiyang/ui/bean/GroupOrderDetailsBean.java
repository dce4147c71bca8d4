/*
 * Holds the full detail of one group-buy order as strings. It covers the order number and ids, the
 * store with its phone, coordinates and merchant name, the deal's sku and picture, the money
 * fields, the payment time and method, the buyer's contact entries, the chosen arrival time, the
 * pass code text, and the paid and status codes. Every field has only a getter. Amounts stay
 * strings, so any sum or comparison must parse them first; for example, total_money "100.00" is
 * text until parsed.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 团购订单详情
 */
public class GroupOrderDetailsBean {

    private String order_id;
    private String order_no;
    private String group_id;
    private String store_id;
    private String s_name;
    private String s_phone;
    private String sku_info;
    private String list_pic;
    private String merchant_name;
    /**
     * lat and longs are strings, so parse them before handing them to a map or distance call.
     */
    private String lat;
    private String longs;
    private String num;
    /**
     * Several money fields sit side by side; the bean only carries them and works out no relation
     * between them and actual_payment.
     */
    private String total_money;
    private String favour_money;
    private String share_discount_j;
    private String actual_payment;
    private String payment_money;
    private String add_time;
    private String pay_time;
    private String pay_name;
    private String phone;
    private String delivery_comment;
    private String cat_fid;
    private String nickname;
    private String in_detail;
    private String in_phone;
    /**
     * A single chosen time, unlike the come_time list of choices in GroupBuyBean.
     */
    private String come_time;
    private String group_pass_txt; // 消费码
    private String paid;
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getS_name() {
        return s_name;
    }

    public String getS_phone() {
        return s_phone;
    }

    public String getSku_info() {
        return sku_info;
    }

    public String getList_pic() {
        return list_pic;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getLat() {
        return lat;
    }

    public String getLongs() {
        return longs;
    }

    public String getNum() {
        return num;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getFavour_money() {
        return favour_money;
    }

    public String getShare_discount_j() {
        return share_discount_j;
    }

    public String getActual_payment() {
        return actual_payment;
    }

    public String getPayment_money() {
        return payment_money;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDelivery_comment() {
        return delivery_comment;
    }

    public String getCat_fid() {
        return cat_fid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIn_detail() {
        return in_detail;
    }

    public String getIn_phone() {
        return in_phone;
    }

    public String getCome_time() {
        return come_time;
    }

    public String getGroup_pass_txt() {
        return group_pass_txt;
    }

    /**
     * paid and status are separate codes, both read as raw strings.
     */
    public String getPaid() {
        return paid;
    }

    public String getStatus() {
        return status;
    }
}
