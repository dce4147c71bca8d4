/*
 * One goods entry in an anchor's display window. Every field, flags included, is a string. The
 * entry has two ids kept apart: id for the window entry and goods_id for the goods, with
 * goods_type naming which of the four kinds it is.
 */
package com.pelbelia.live.shop.bean;

/**
 * 直播橱窗里的商品: goods_type 1 精品, 2 拼团, 3 微店, 4 商城; is_show 上架, is_top 置顶
 */
public class ZbGoodsBean {

    private String id;
    private String goods_id;
    private String goods_type;
    private String name;
    private String pic_url;
    /**
     * Price kept as received text; parse it before doing arithmetic.
     */
    private String price;
    private String no;
    /**
     * "1" or "0", the same values setGoodsShow sends.
     */
    private String is_show;
    /**
     * "1" or "0", the same values set_goods_top sends.
     */
    private String is_top;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }
}
