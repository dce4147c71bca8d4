/*
 * Carries the data used to confirm an order: the user's account amounts, a list of stores each
 * with its own totals and product list, and a delivery address of type AddressBean1. Callers reach
 * the parts through getWy_user, getStore_info and getAdress_info, and each store's products
 * through StoreInfoBean.getProducts. Every field in the nested classes here is a String, so
 * callers parse before doing arithmetic and must expect null for any value never set. None of the
 * accessors validate, copy or derive values; each one only reads or writes its field.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import com.ixvoro.weiyang.ui.mall.bean.AddressBean1;

import java.util.List;

public class BoutiqueConfirmOrderBean {


    private WyUserBean wy_user;
    /**
     * Null until setStore_info is called; the getter returns the stored list reference itself, not
     * a copy.
     */
    private List<StoreInfoBean> store_info;
    /**
     * The field and its accessors spell adress with one d, so any code reading or writing it must
     * use this spelling.
     */
    private AddressBean1 adress_info;

    public WyUserBean getWy_user() {
        return wy_user;
    }

    public void setWy_user(WyUserBean wy_user) {
        this.wy_user = wy_user;
    }

    public List<StoreInfoBean> getStore_info() {
        return store_info;
    }

    public void setStore_info(List<StoreInfoBean> store_info) {
        this.store_info = store_info;
    }

    public AddressBean1 getAdress_info() {
        return adress_info;
    }

    public void setAdress_info(AddressBean1 adress_info) {
        this.adress_info = adress_info;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing BoutiqueConfirmOrderBean and plain
     * Java code creates it as outer.new StoreInfoBean(). Holds one store's summary strings plus
     * its product list.
     */
    public class StoreInfoBean {
        private String desc;
        private String store_id;
        private String name;
        private String pic_info;
        private String store_pic;
        /**
         * total_fee, post_fee and item_nums are stored as given; this class does not compute them
         * from its products, so changing the products list leaves them unchanged.
         */
        private String total_fee;
        private String post_fee;
        private String item_nums;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Declared among the accessors but is an ordinary field like the rest; null until
         * setProducts is called.
         */
        private List<ProductsBean> products;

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

        public String getPic_info() {
            return pic_info;
        }

        public void setPic_info(String pic_info) {
            this.pic_info = pic_info;
        }

        public String getStore_pic() {
            return store_pic;
        }

        public void setStore_pic(String store_pic) {
            this.store_pic = store_pic;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public String getItem_nums() {
            return item_nums;
        }

        public void setItem_nums(String item_nums) {
            this.item_nums = item_nums;
        }

        public String getPost_fee() {
            return post_fee;
        }

        public void setPost_fee(String post_fee) {
            this.post_fee = post_fee;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }
    }

    /**
     * Declared directly in BoutiqueConfirmOrderBean rather than inside StoreInfoBean, even though
     * StoreInfoBean holds lists of it. As a non-static inner class it still needs an enclosing
     * BoutiqueConfirmOrderBean instance to be created.
     */
    public class ProductsBean {
        /**
         * number and num are separate fields with no link in this class, so which one a caller
         * reads decides which value it sees.
         */
        private String number;
        private String img_path;
        private String sku_name;
        /**
         * o_price, price and original_price are three independent price strings; none is derived
         * from another here.
         */
        private String o_price;
        private String item_id;
        private String mer_id;
        private String store_id;
        private String status;
        private String title;
        private String price;
        private String original_price;
        /**
         * This per-product post_fee is stored separately from StoreInfoBean's post_fee, and
         * nothing here adds one into the other.
         */
        private String post_fee;
        private String freight_tpl_id;
        private String num;
        private String freight_payer;
        /**
         * is_free_logistics, is_fund_cash and full_num_mail are strings, so a flag check must
         * compare text or parse the value first.
         */
        private String is_free_logistics;
        private String full_num_mail;
        private String weight;
        private String volume;
        private String is_fund_cash;
        private String sku_id;
        /**
         * count_money is kept as given and not recomputed from price and num, so editing either of
         * those leaves it unchanged.
         */
        private String count_money;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getImg_path() {
            return img_path;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public String getSku_name() {
            return sku_name;
        }

        public void setSku_name(String sku_name) {
            this.sku_name = sku_name;
        }

        public String getO_price() {
            return o_price;
        }

        public void setO_price(String o_price) {
            this.o_price = o_price;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getMer_id() {
            return mer_id;
        }

        public void setMer_id(String mer_id) {
            this.mer_id = mer_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getFreight_tpl_id() {
            return freight_tpl_id;
        }

        public void setFreight_tpl_id(String freight_tpl_id) {
            this.freight_tpl_id = freight_tpl_id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getFreight_payer() {
            return freight_payer;
        }

        public void setFreight_payer(String freight_payer) {
            this.freight_payer = freight_payer;
        }

        public String getIs_free_logistics() {
            return is_free_logistics;
        }

        public void setIs_free_logistics(String is_free_logistics) {
            this.is_free_logistics = is_free_logistics;
        }

        public String getFull_num_mail() {
            return full_num_mail;
        }

        public void setFull_num_mail(String full_num_mail) {
            this.full_num_mail = full_num_mail;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getIs_fund_cash() {
            return is_fund_cash;
        }

        public void setIs_fund_cash(String is_fund_cash) {
            this.is_fund_cash = is_fund_cash;
        }

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public String getCount_money() {
            return count_money;
        }

        public void setCount_money(String count_money) {
            this.count_money = count_money;
        }

        public String getPost_fee() {
            return post_fee;
        }

        public void setPost_fee(String post_fee) {
            this.post_fee = post_fee;
        }
    }

    /**
     * Non-static inner class holding the user's account amounts, each as an unparsed string; parse
     * them before comparing against order totals.
     */
    public class WyUserBean {
        private String funds;
        private String balance;
        private String gold_ticket;
        private String integral;
        private String consumer_coupon;
        private String fugou_points;
        /**
         * all_gold_fee is stored on its own and is not computed from gold_ticket or any other
         * field of this class.
         */
        private String all_gold_fee;

        public String getConsumer_coupon() {
            return consumer_coupon;
        }

        public void setConsumer_coupon(String consumer_coupon) {
            this.consumer_coupon = consumer_coupon;
        }

        public String getFugou_points() {
            return fugou_points;
        }

        public void setFugou_points(String fugou_points) {
            this.fugou_points = fugou_points;
        }

        public String getAll_gold_fee() {
            return all_gold_fee;
        }

        public void setAll_gold_fee(String all_gold_fee) {
            this.all_gold_fee = all_gold_fee;
        }

        public String getGold_ticket() {
            return gold_ticket;
        }

        public void setGold_ticket(String gold_ticket) {
            this.gold_ticket = gold_ticket;
        }

        public String getFunds() {
            return funds;
        }

        public void setFunds(String funds) {
            this.funds = funds;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }
    }
}
