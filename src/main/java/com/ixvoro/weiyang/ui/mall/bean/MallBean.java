/*
 * Holds the data behind a mall screen as one object: three product lists, two advert lists, a list
 * of slider categories and a list of discount offers. Each list is read and replaced whole through
 * its own getter and setter pair, with no checks or copying. The two inner classes describe one
 * product entry and one discount offer; both store every value, including prices, counts and
 * times, as a String. Nothing here derives one field from another, so the fields only relate
 * through whatever fills them.
 */
package com.ixvoro.weiyang.ui.mall.bean;

import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts as null and stays null until its setter is called, so a caller that reads a
 * list before it is filled gets null, not an empty list.
 */
public class MallBean {

    /**
     * The general, popularity and new product lists all share the GoodsArrBean element type, so
     * one product renderer can serve all three; they are still separate references and filling one
     * leaves the others untouched.
     */
    private List<GoodsArrBean> goods_arr;
    /**
     * Both advert lists use AdvertEntity from the shared bean package rather than a type of their
     * own.
     */
    private List<AdvertEntity> mall_top;
    private List<AdvertEntity> mall_extension;
    /**
     * The element type is a class nested inside GroupCategorysBean, so this bean depends on that
     * class's shape for its category entries.
     */
    private List<GroupCategorysBean.CategoryListListBean> now_slider_category;
    private List<GoodsFavourArrBean> goods_favour_arr;
    private List<GoodsArrBean> goods_popularity_arr;
    private List<GoodsArrBean> goods_new_arr;

    /**
     * Getters hand back the stored list reference itself, so adding to or removing from the
     * returned list changes this bean's contents directly.
     */
    public List<GoodsArrBean> getGoods_new_arr() {
        return goods_new_arr;
    }

    /**
     * Setters keep the caller's list by reference and accept null, which replaces any earlier list
     * with nothing.
     */
    public void setGoods_new_arr(List<GoodsArrBean> goods_new_arr) {
        this.goods_new_arr = goods_new_arr;
    }

    public List<GoodsArrBean> getGoods_popularity_arr() {
        return goods_popularity_arr;
    }

    public void setGoods_popularity_arr(List<GoodsArrBean> goods_popularity_arr) {
        this.goods_popularity_arr = goods_popularity_arr;
    }

    public List<GoodsArrBean> getGoods_arr() {
        return goods_arr;
    }

    public void setGoods_arr(List<GoodsArrBean> goods_arr) {
        this.goods_arr = goods_arr;
    }

    public List<AdvertEntity> getMall_top() {
        return mall_top;
    }

    public void setMall_top(List<AdvertEntity> mall_top) {
        this.mall_top = mall_top;
    }

    public List<AdvertEntity> getMall_extension() {
        return mall_extension;
    }

    public void setMall_extension(List<AdvertEntity> mall_extension) {
        this.mall_extension = mall_extension;
    }

    public List<GroupCategorysBean.CategoryListListBean> getNow_slider_category() {
        return now_slider_category;
    }

    public void setNow_slider_category(List<GroupCategorysBean.CategoryListListBean> now_slider_category) {
        this.now_slider_category = now_slider_category;
    }

    public List<GoodsFavourArrBean> getGoods_favour_arr() {
        return goods_favour_arr;
    }

    public void setGoods_favour_arr(List<GoodsFavourArrBean> goods_favour_arr) {
        this.goods_favour_arr = goods_favour_arr;
    }

    /**
     * A non-static inner class, so each instance carries a reference to an enclosing MallBean and
     * can only be built through one. It implements Serializable, while GoodsArrBean below does
     * not.
     */
    public class GoodsFavourArrBean implements Serializable{
        /**
         * Every field of an offer, including the id, amounts, discount, counts and start and stop
         * times, is a String, so any arithmetic or date comparison needs the caller to parse the
         * text first.
         */
        private String favour_id;
        private String favour_sight;
        private String favour_condition;
        private String receive_num;
        private String start_time;
        private String stop_time;
        private String favour_type;
        /**
         * The reduce_money and favour_discount values sit side by side with favour_type; this
         * class does not tie them together, so which one a screen shows is decided outside this
         * bean.
         */
        private String reduce_money;
        private String favour_discount;
        private String favour_details;
        private String favour_name;
        /**
         * These three fields follow the same plain String getter and setter pattern as the rest,
         * with no defaults or validation.
         */
        private String syxz;
        private String sycj;
        private String mrxl;

        public String getFavour_id() {
            return favour_id;
        }

        public void setFavour_id(String favour_id) {
            this.favour_id = favour_id;
        }

        public String getFavour_sight() {
            return favour_sight;
        }

        public void setFavour_sight(String favour_sight) {
            this.favour_sight = favour_sight;
        }

        public String getFavour_condition() {
            return favour_condition;
        }

        public void setFavour_condition(String favour_condition) {
            this.favour_condition = favour_condition;
        }

        public String getReceive_num() {
            return receive_num;
        }

        public void setReceive_num(String receive_num) {
            this.receive_num = receive_num;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStop_time() {
            return stop_time;
        }

        public void setStop_time(String stop_time) {
            this.stop_time = stop_time;
        }

        public String getFavour_type() {
            return favour_type;
        }

        public void setFavour_type(String favour_type) {
            this.favour_type = favour_type;
        }

        public String getReduce_money() {
            return reduce_money;
        }

        public void setReduce_money(String reduce_money) {
            this.reduce_money = reduce_money;
        }

        public String getFavour_discount() {
            return favour_discount;
        }

        public void setFavour_discount(String favour_discount) {
            this.favour_discount = favour_discount;
        }

        public String getFavour_details() {
            return favour_details;
        }

        public void setFavour_details(String favour_details) {
            this.favour_details = favour_details;
        }

        public String getFavour_name() {
            return favour_name;
        }

        public void setFavour_name(String favour_name) {
            this.favour_name = favour_name;
        }

        public String getSyxz() {
            return syxz;
        }

        public void setSyxz(String syxz) {
            this.syxz = syxz;
        }

        public String getSycj() {
            return sycj;
        }

        public void setSycj(String sycj) {
            this.sycj = sycj;
        }

        public String getMrxl() {
            return mrxl;
        }

        public void setMrxl(String mrxl) {
            this.mrxl = mrxl;
        }
    }


    /**
     * Also a non-static inner class, so an instance needs an enclosing MallBean; unlike
     * GoodsFavourArrBean it does not implement Serializable.
     */
    public class GoodsArrBean {
        /**
         * old_price and price are separate Strings; no discount is worked out from them here, so
         * any comparison is up to the caller.
         */
        private String old_price;
        private String intro;
        private String shop_id;
        private String name;
        private String s_name;
        private String pic;
        private String price;
        private String sale_count;
        private String fx_jj_ms;
        private String fx_yh_ms;
        /**
         * if_pifa is kept as a String rather than a boolean, so any test on it has to compare
         * text.
         */
        private String if_pifa;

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

        public String getOld_price() {
            return old_price;
        }

        public void setOld_price(String old_price) {
            this.old_price = old_price;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        /**
         * The sale count is text too; it has to be parsed before it can be summed or sorted as a
         * number.
         */
        public String getSale_count() {
            return sale_count;
        }

        public void setSale_count(String sale_count) {
            this.sale_count = sale_count;
        }
    }


}
