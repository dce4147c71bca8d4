/*
 * Holds one favourite entry, with fields that cover a takeout meal, a mall product and a followed
 * store together with its group-buy deals. select is the only writable field and starts false on
 * every new object.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

/**
 * 收藏
 */
public class CollectionBean {

    private String collect_id;
    private String meal_id; // 收藏的外卖菜品
    private String name;
    private String image;
    private String price;
    private String shop_id; // 收藏的商城商品
    private String s_name;
    private String pic;
    private String store_id; // 关注的店铺
    private String store_name;
    private String m_pic;
    private String feature;
    /**
     * The same GroupBean type that TuanGouAdapter takes, so this list fits that adapter.
     */
    private List<GroupBean> group_list;
    private boolean select;

    public String getCollect_id() {
        return collect_id;
    }

    public String getMeal_id() {
        return meal_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getS_name() {
        return s_name;
    }

    public String getPic() {
        return pic;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getM_pic() {
        return m_pic;
    }

    public String getFeature() {
        return feature;
    }

    public List<GroupBean> getGroup_list() {
        return group_list;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
