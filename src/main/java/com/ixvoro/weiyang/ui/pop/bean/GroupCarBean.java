/*
 * Holds one chosen goods line as plain String fields, including price, count and stock, so any
 * arithmetic needs parsing first. It is Serializable, so it can be written with Java serialization
 * or put in an Intent or Bundle as a Serializable extra.
 */
package com.ixvoro.weiyang.ui.pop.bean;

import java.io.Serializable;

/**
 * 选好的规格/数量
 */
public class GroupCarBean implements Serializable {

    /**
     * Every field is a String that defaults to null until it is set.
     */
    private String group_id;
    private String item_id;
    private String sku_id;
    private String name;
    private String item_pic;
    private String price;
    /**
     * num and stock are strings, for example "2" and "10"; compare them only after parsing.
     */
    private String num;
    private String stock;
    private String yxxm; // 已选规格
    private String attr_symbol_path;
    private String cat_fid;
    private String in_date;
    private String out_date;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    /**
     * item_id has no setter, so it stays null unless deserialization or reflection-based parsing
     * fills it.
     */
    public String getItem_id() {
        return item_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * item_pic has no setter either, so it is filled the same way as item_id or stays null.
     */
    public String getItem_pic() {
        return item_pic;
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getYxxm() {
        return yxxm;
    }

    public void setYxxm(String yxxm) {
        this.yxxm = yxxm;
    }

    public String getAttr_symbol_path() {
        return attr_symbol_path;
    }

    public void setAttr_symbol_path(String attr_symbol_path) {
        this.attr_symbol_path = attr_symbol_path;
    }

    public String getCat_fid() {
        return cat_fid;
    }

    public void setCat_fid(String cat_fid) {
        this.cat_fid = cat_fid;
    }

    public String getIn_date() {
        return in_date;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
    }

    public String getOut_date() {
        return out_date;
    }

    public void setOut_date(String out_date) {
        this.out_date = out_date;
    }
}
