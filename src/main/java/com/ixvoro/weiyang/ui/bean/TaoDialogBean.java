/*
 * One item behind a share code: its type, goods id, name and picture plus three text fields, all
 * read-only strings.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 口令分享的商品
 */
public class TaoDialogBean {

    private String type; // 1 精品 2 团购 3 外卖 4 商城
    /**
     * What this id refers to depends on type, since the four types are different kinds of goods.
     */
    private String goods_id;
    private String name;
    private String pic;
    private String fx_yh_ms;
    private String msd;
    private String msx;

    public String getType() {
        return type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getFx_yh_ms() {
        return fx_yh_ms;
    }

    public String getMsd() {
        return msd;
    }

    public String getMsx() {
        return msx;
    }
}
