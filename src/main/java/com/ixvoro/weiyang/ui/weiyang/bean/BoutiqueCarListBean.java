/*
 * Holds one store's group of cart entries: a store id and name, a list of product entries, and a
 * selection flag for the whole group. Each product entry also carries its own selection flag. All
 * amounts, counts and ids are kept as strings, so callers must parse them before doing arithmetic
 * and must handle null for any value that was never set. The group flag and the per-product flags
 * are independent fields and nothing here keeps them consistent, so whatever toggles one must
 * update the others itself.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import java.util.List;

public class BoutiqueCarListBean {


    private String store_id;
    private String store_name;
    /**
     * Null until setProducts is called; the getter returns the stored list reference itself, so
     * changes made through it affect this object.
     */
    private List<ProductListBean> products;
    /**
     * Starts false on every new instance; setGroupIsChecked only stores the value and does not
     * touch any product's childIsChecked flag.
     */
    private boolean groupIsChecked=false;

    public boolean isGroupIsChecked() {
        return groupIsChecked;
    }

    public void setGroupIsChecked(boolean groupIsChecked) {
        this.groupIsChecked = groupIsChecked;
    }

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

    public List<ProductListBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductListBean> products) {
        this.products = products;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing BoutiqueCarListBean and
     * plain Java code must create it as outer.new ProductListBean(). Like the outer class, it only
     * stores values; none of its accessors validate or convert them.
     */
    public class ProductListBean {
        private String cart_id;
        private String item_id;
        private String is_general;
        private String sku_id;
        /**
         * num, quota, limit_num and count_num are all strings, so quantities must be parsed before
         * they can be compared; nothing in this class relates num to either limit.
         */
        private String num;
        private String title;
        private String quota;
        private String original_price;
        /**
         * price, original_price, before_price and total_price are separate stored strings;
         * total_price is not computed from price and num here, so changing num leaves it
         * unchanged.
         */
        private String price;
        private String status;
        private String new_supplier_id;
        private String join_level_discount;
        private String need_subscribe;
        private String limit_num;
        private String props;
        private String before_price;
        private String pic_url;
        private String is_compress;
        private String total_price;
        private String dis;
        /**
         * Set independently of the enclosing group's store_id; nothing in this class ties the two
         * values together.
         */
        private String store_id;
        /**
         * Per-product selection flag, false on creation and changed only through
         * setChildIsChecked.
         */
        private boolean childIsChecked=false;
        private String count_num;
        private String share_uid;

        public String getShare_uid() {
            return share_uid;
        }

        public void setShare_uid(String share_uid) {
            this.share_uid = share_uid;
        }

        public String getCount_num() {
            return count_num;
        }

        public void setCount_num(String count_num) {
            this.count_num = count_num;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public boolean isChildIsChecked() {
            return childIsChecked;
        }

        public void setChildIsChecked(boolean childIsChecked) {
            this.childIsChecked = childIsChecked;
        }

        public String getCart_id() {
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getIs_general() {
            return is_general;
        }

        public void setIs_general(String is_general) {
            this.is_general = is_general;
        }

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getQuota() {
            return quota;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getNew_supplier_id() {
            return new_supplier_id;
        }

        public void setNew_supplier_id(String new_supplier_id) {
            this.new_supplier_id = new_supplier_id;
        }

        public String getJoin_level_discount() {
            return join_level_discount;
        }

        public void setJoin_level_discount(String join_level_discount) {
            this.join_level_discount = join_level_discount;
        }

        public String getNeed_subscribe() {
            return need_subscribe;
        }

        public void setNeed_subscribe(String need_subscribe) {
            this.need_subscribe = need_subscribe;
        }

        public String getLimit_num() {
            return limit_num;
        }

        public void setLimit_num(String limit_num) {
            this.limit_num = limit_num;
        }

        public String getProps() {
            return props;
        }

        public void setProps(String props) {
            this.props = props;
        }

        public String getBefore_price() {
            return before_price;
        }

        public void setBefore_price(String before_price) {
            this.before_price = before_price;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getIs_compress() {
            return is_compress;
        }

        public void setIs_compress(String is_compress) {
            this.is_compress = is_compress;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }
    }
}
