/*
 * Models the cart as stores holding products, where a product can hold wholesale spec lines, with
 * a checked flag at each of the three levels for the page's selection. The flags are primitives
 * that start false, so a newly built cart has nothing selected. Nothing here links the levels:
 * ticking every product does not set groupIsChecked, and ticking a store does not tick its
 * products. Counts and prices are strings.
 */
package com.ixvoro.weiyang.ui.mall.bean;

import com.ixvoro.weiyang.ui.bean.HotelItemBean;

import java.util.List;

/**
 * 购物车中的一个店铺（cartList / cartLoseList）。groupIsChecked、childIsChecked 是页面勾选状态，不来自接口。
 */
public class ShopCarBean {
    /**
     * Each product also carries a store_id. They are separate fields, and nothing here keeps them
     * equal.
     */
    private String store_id;//店铺id
    private String store_name;//店铺名称
    private List<ProductListBean> product_list;//商品
    /**
     * This class never recomputes it from product_list. After any product toggle the caller must
     * set it, for example to false when one of two products is unticked.
     */
    private boolean groupIsChecked;//店铺是否全选

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public List<ProductListBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ProductListBean> product_list) {
        this.product_list = product_list;
    }

    public boolean isGroupIsChecked() {
        return groupIsChecked;
    }

    public void setGroupIsChecked(boolean groupIsChecked) {
        this.groupIsChecked = groupIsChecked;
    }

    /**
     * One cart line. cart_id, item_id and sku_id are three separate string ids; compare each with
     * equals, never ==.
     */
    public static class ProductListBean {
        private String cart_id;//购物车id
        private String store_id;//店铺id
        private String item_id;//商品id
        private String sku_id;//规格id
        private String name;//商品名称
        private String pic;//图片
        private String price;//价格
        private String path_name;//规格名称
        /**
         * num and count_num are text. Raising num "3" when count_num is "3" reaches the stock, but
         * that is only visible after parsing both; this class never clamps num.
         */
        private String num;//数量
        private String count_num;//库存
        /**
         * Kept per line, so lines in the same store can carry different sharers.
         */
        private String share_uid;//分享人id
        private List<HotelItemBean.SkuArrBean> sku_arr;//规格
        /**
         * Uses the PifaSkusBean nested in this class, which is not the detail page's type of the
         * same name.
         */
        private List<PifaSkusBean> pifa_skus;//批发规格
        /**
         * Independent both of the store's groupIsChecked and of the flags on this line's pifa_skus
         * entries.
         */
        private boolean childIsChecked;//是否勾选

        public String getCart_id() {
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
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

        public String getPath_name() {
            return path_name;
        }

        public void setPath_name(String path_name) {
            this.path_name = path_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCount_num() {
            return count_num;
        }

        public void setCount_num(String count_num) {
            this.count_num = count_num;
        }

        public String getShare_uid() {
            return share_uid;
        }

        public void setShare_uid(String share_uid) {
            this.share_uid = share_uid;
        }

        public List<HotelItemBean.SkuArrBean> getSku_arr() {
            return sku_arr;
        }

        public void setSku_arr(List<HotelItemBean.SkuArrBean> sku_arr) {
            this.sku_arr = sku_arr;
        }

        public List<PifaSkusBean> getPifa_skus() {
            return pifa_skus;
        }

        public void setPifa_skus(List<PifaSkusBean> pifa_skus) {
            this.pifa_skus = pifa_skus;
        }

        public boolean isChildIsChecked() {
            return childIsChecked;
        }

        public void setChildIsChecked(boolean childIsChecked) {
            this.childIsChecked = childIsChecked;
        }
    }

    /**
     * A wholesale spec line on a cart product: id, name, quantity and price, plus its own checked
     * flag. Data taken from the detail page's spec types has to be copied field by field, because
     * the types differ.
     */
    public static class PifaSkusBean {
        private String sku_id;//规格id
        private String attr_name;//规格名称
        private String attr_num;//数量
        /**
         * Text. "2.50" + "3.00" as strings gives "2.503.00", so parse each value before adding
         * checked lines.
         */
        private String attr_money;//价格
        /**
         * Starts false. It is separate from the product-level flag that has the same name.
         */
        private boolean childIsChecked;//是否勾选

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public String getAttr_num() {
            return attr_num;
        }

        public void setAttr_num(String attr_num) {
            this.attr_num = attr_num;
        }

        public String getAttr_money() {
            return attr_money;
        }

        public void setAttr_money(String attr_money) {
            this.attr_money = attr_money;
        }

        public boolean isChildIsChecked() {
            return childIsChecked;
        }

        public void setChildIsChecked(boolean childIsChecked) {
            this.childIsChecked = childIsChecked;
        }
    }
}
