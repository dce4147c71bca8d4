/*
 * Models the confirm-order data as a list of store groups, each with its own fees and products; a
 * product can also carry wholesale spec lines. Money and counts are strings, so any sum or
 * comparison must parse them first. desc is the one field the page fills in, so a store's buyer
 * note sits on the same object that shows that store's totals.
 */
package com.ixvoro.weiyang.ui.mall.bean;

import java.util.List;

/**
 * 商城确认订单信息（enterInterface）：按店铺分组的商品。
 */
public class ConfirmOrderBean {
    /**
     * Null until set, so check it before iterating.
     */
    private List<StoreInfoBean> store_info;//店铺列表

    public List<StoreInfoBean> getStore_info() {
        return store_info;
    }

    public void setStore_info(List<StoreInfoBean> store_info) {
        this.store_info = store_info;
    }

    /**
     * One store group. post_fee and total_fee are per store, and nothing in this class sums across
     * stores, so an amount for the whole order has to be computed from the groups.
     */
    public static class StoreInfoBean {
        private String name;//店铺名称
        private String post_fee;//运费
        private String item_nums;//商品件数
        private String total_fee;//店铺合计
        /**
         * Starts null until the page sets it, so code that submits it should treat null as no
         * note.
         */
        private String desc;//买家留言，由页面填写
        private List<ProductsBean> products;//商品列表

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPost_fee() {
            return post_fee;
        }

        public void setPost_fee(String post_fee) {
            this.post_fee = post_fee;
        }

        public String getItem_nums() {
            return item_nums;
        }

        public void setItem_nums(String item_nums) {
            this.item_nums = item_nums;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }
    }

    /**
     * A product row. pifa_skus uses the PifaSkusBean nested in this class, not the like-named
     * types in MallDetailsBean, ShopCarBean or ShopOrderBean, which have different fields.
     */
    public static class ProductsBean {
        private String shop_id;//商品id
        private String pic;//图片
        private String name;//商品名称
        private String path_name;//规格
        /**
         * num and price are text. A line of num "3" at price "12.50" comes to 37.50 only after
         * both are parsed; joining them as strings gives "312.50".
         */
        private String num;//数量
        private String price;//价格
        private List<PifaSkusBean> pifa_skus;//批发规格

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<PifaSkusBean> getPifa_skus() {
            return pifa_skus;
        }

        public void setPifa_skus(List<PifaSkusBean> pifa_skus) {
            this.pifa_skus = pifa_skus;
        }
    }

    /**
     * A wholesale spec line: one spec name with its own quantity and price, so a product with two
     * specs has two entries.
     */
    public static class PifaSkusBean {
        private String name;//规格名称
        private String sku_num;//数量
        private String price;//价格

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSku_num() {
            return sku_num;
        }

        public void setSku_num(String sku_num) {
            this.sku_num = sku_num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
