/*
 * Carries one SKU line as Strings: image addresses, the SKU id, original and current price,
 * supplier price and two quantity fields, num and mynum, which the class keeps apart. It
 * implements Serializable so instances can go through Java serialization, which works because
 * every field is a String.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field changes it, and copies serialized before the change will no longer deserialize.
 */
public class BoutiqueCarBean implements Serializable {
    private String yxxm;//网络图片地址
    private String sku_id;//sku_id
    private String o_price;//原始价格
    private String price;//价格
    private String num;//数量
    private String sku_img;//图片地址
    private String supplier_price;
    private String mynum;

    public String getMynum() {
        return mynum;
    }

    public void setMynum(String mynum) {
        this.mynum = mynum;
    }

    public String getYxxm() {
        return yxxm;
    }

    public void setYxxm(String yxxm) {
        this.yxxm = yxxm;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getO_price() {
        return o_price;
    }

    public void setO_price(String o_price) {
        this.o_price = o_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSku_img() {
        return sku_img;
    }

    public void setSku_img(String sku_img) {
        this.sku_img = sku_img;
    }

    public String getSupplier_price() {
        return supplier_price;
    }

    public void setSupplier_price(String supplier_price) {
        this.supplier_price = supplier_price;
    }
}
