/*
 * One product row for the list screens, holding id, names, image, prices, sales, the wholesale
 * flag and two share fields. Every field is a String that starts null. It carries only a subset of
 * the detail fields; shop_id is the key it shares with the detail bean's shop_id.
 */
package com.ixvoro.weiyang.ui.mall.bean;

/**
 * 商城商品列表项（get_mall_list / get_shop_goods_list）。
 */
public class MallListBean {
    private String shop_id;//商品id
    /**
     * Here shop_name is the product name and s_name a short intro, while in the detail bean s_name
     * is the product name. The same key means different things in the two classes.
     */
    private String shop_name;//商品名称
    private String s_name;//简介
    private String pic;//图片
    /**
     * Both prices are text, so a saving of 30.00 from old_price "129.00" to price "99.00" comes
     * out only after parsing both.
     */
    private String price;//价格
    private String old_price;//原价
    private String sale_count;//销量
    /**
     * Check it with "1".equals(if_pifa), so null counts as not wholesale.
     */
    private String if_pifa;//1-批发商品
    private String fx_jj_ms;//分享奖金
    private String fx_yh_ms;//分享优惠

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getIf_pifa() {
        return if_pifa;
    }

    public void setIf_pifa(String if_pifa) {
        this.if_pifa = if_pifa;
    }

    public String getFx_jj_ms() {
        return fx_jj_ms;
    }

    public void setFx_jj_ms(String fx_jj_ms) {
        this.fx_jj_ms = fx_jj_ms;
    }

    public String getFx_yh_ms() {
        return fx_yh_ms;
    }

    public void setFx_yh_ms(String fx_yh_ms) {
        this.fx_yh_ms = fx_yh_ms;
    }
}
