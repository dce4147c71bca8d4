/*
 * Holds one product row from search or the premium area, covering the four kinds named by
 * sel_type, with price, original price, sales count and store name kept as strings. Every field
 * has only a getter.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 搜索/精品区商品, sel_type 1 精品 2 团购 3 外卖 4 商城
 */
public class AllProductsBean {

    private String sel_type;
    private String sel_name; // 类型标签
    private String item_id;
    private String title;
    private String pic_url;
    private String price;
    private String original_price;
    private String sale_num;
    private String store_name;
    private String status;
    private String num;
    private String code; // 0 商品已失效
    private String cw_msg;

    public String getSel_type() {
        return sel_type;
    }

    public String getSel_name() {
        return sel_name;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStatus() {
        return status;
    }

    public String getNum() {
        return num;
    }

    /**
     * Returns the raw string; "0".equals(code) tests for the invalid product mark and also handles
     * a null code.
     */
    public String getCode() {
        return code;
    }

    public String getCw_msg() {
        return cw_msg;
    }
}
