/*
 * Serializable takeaway dish that carries both server data and local state: the dish's ids, name,
 * picture, text, price, stock and sales, plus a cart count and the name and index of the category
 * it sits under. Setters exist for the fields a caller fills or changes itself, while id, des,
 * goods_num, sell_count and sell_mouth are read-only.
 */
package com.ixvoro.weiyang.ui.bean;

import java.io.Serializable;

/**
 * 外卖菜品
 */
public class WeiDianDetailsListBean implements Serializable {

    private String id;
    private String meal_id;
    private String store_id;
    private String name;
    private String image;
    private String des;
    private String price;
    private String goods_num; // 库存
    private String sell_count;
    private String sell_mouth;
    /**
     * Starts at "0" rather than null, so parsing it for a cart total works even when no count was
     * given.
     */
    private String num = "0"; // 购物车数量, 菜单里不带时为 0
    /**
     * Title and type are set by the caller, not given with the dish, to tie each dish to its
     * category.
     */
    private String title; // 所在分类名
    private int type; // 所在分类序号

    public String getId() {
        return id;
    }

    public String getMeal_id() {
        return meal_id;
    }

    public void setMeal_id(String meal_id) {
        this.meal_id = meal_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDes() {
        return des;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Price is text; parse it before multiplying by num.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getSell_count() {
        return sell_count;
    }

    public String getSell_mouth() {
        return sell_mouth;
    }

    public String getNum() {
        return num;
    }

    /**
     * Stores any string as given, e.g. "3" for three in the cart; no bounds are applied here.
     */
    public void setNum(String num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
