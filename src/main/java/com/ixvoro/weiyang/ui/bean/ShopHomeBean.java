/*
 * Shop home page data: name, phone, one cover picture and a list of pictures, address parts,
 * descriptive text, a goods count, three section flags and a list of GoodsFavourArrBean offers.
 * Every value is a string or a list of strings, and nothing here can change them. Each offer
 * carries its id, name, type, discount, reduce_money, usage limit and stop time, also as strings.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

/**
 * 店铺首页
 */
public class ShopHomeBean {

    private String name;
    private String phone;
    private String pic_info;
    private List<String> pic_info_arr;
    private String adress;
    /**
     * Province, city and area names are stored apart from store_address and adress, so any
     * combined address text has to be joined by the caller.
     */
    private String province_name;
    private String city_name;
    private String area_name;
    private String store_address;
    private String feature;
    private String txt_info;
    private String sp_zsl; // 商品数
    /**
     * Each flag is a string; compare with "0".equals(flag) so that a null flag does not throw.
     */
    private String is_tg; // 0 无团购
    private String is_wd; // 0 无外卖
    private String is_sc; // 0 无商城
    /**
     * Offer list, null until set; each entry is one GoodsFavourArrBean.
     */
    private List<GoodsFavourArrBean> goods_favour_arr;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic_info() {
        return pic_info;
    }

    public List<String> getPic_info_arr() {
        return pic_info_arr;
    }

    public String getAdress() {
        return adress;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getStore_address() {
        return store_address;
    }

    public String getFeature() {
        return feature;
    }

    public String getTxt_info() {
        return txt_info;
    }

    public String getSp_zsl() {
        return sp_zsl;
    }

    public String getIs_tg() {
        return is_tg;
    }

    public String getIs_wd() {
        return is_wd;
    }

    public String getIs_sc() {
        return is_sc;
    }

    public List<GoodsFavourArrBean> getGoods_favour_arr() {
        return goods_favour_arr;
    }

    public static class GoodsFavourArrBean {

        private String favour_id;
        private String favour_name;
        private String favour_type; // 1 满减, 其他为折扣
        /**
         * Discount and reduce_money are text; which one applies depends on favour_type, and either
         * must be parsed before arithmetic.
         */
        private String favour_discount;
        private String reduce_money;
        private String syxz; // 使用限制
        /**
         * Stop time is raw text in whatever format it was stored.
         */
        private String stop_time;

        public String getFavour_id() {
            return favour_id;
        }

        public String getFavour_name() {
            return favour_name;
        }

        public String getFavour_type() {
            return favour_type;
        }

        public String getFavour_discount() {
            return favour_discount;
        }

        public String getReduce_money() {
            return reduce_money;
        }

        public String getSyxz() {
            return syxz;
        }

        public String getStop_time() {
            return stop_time;
        }
    }
}
