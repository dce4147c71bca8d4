/*
 * Holds the detail page of one group-buy store: name, address, distance, coordinates, feature,
 * intro, per-person money and favourite flag, plus lists of pictures, opening hours, deals and
 * reviews, and a score summary. Nested types describe the list items. OfficeTimeBean adds nothing
 * to WeiDianDetailsBean.ListBean, so the opening hours share that type's fields. is_collection is
 * the only field with a setter, so the favourite state can be updated in place.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

/**
 * 团购店铺详情
 */
public class HotelDetailsBean {

    private String store_id;
    private String name;
    private String adress;
    private String juli;
    private String lat;
    private String longs;
    private String feature;
    private String txt_info;
    private String permoney;
    private String is_collection;
    private List<String> all_pic;
    private List<OfficeTimeBean> office_time;
    /**
     * Each item carries a deal's picture, price, old price and sales count as strings.
     */
    private List<StoreGroupListBean> store_group_list;
    /**
     * Reuses EvaluateBean; HotelDetailsBean itself is not Serializable, so only the review items
     * can be passed on alone.
     */
    private List<EvaluateBean> store_pingl_list;
    private StoreScoreBean store_score;

    public String getStore_id() {
        return store_id;
    }

    public String getName() {
        return name;
    }

    public String getAdress() {
        return adress;
    }

    public String getJuli() {
        return juli;
    }

    public String getLat() {
        return lat;
    }

    public String getLongs() {
        return longs;
    }

    public String getFeature() {
        return feature;
    }

    public String getTxt_info() {
        return txt_info;
    }

    public String getPermoney() {
        return permoney;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public List<String> getAll_pic() {
        return all_pic;
    }

    public List<OfficeTimeBean> getOffice_time() {
        return office_time;
    }

    public List<StoreGroupListBean> getStore_group_list() {
        return store_group_list;
    }

    public List<EvaluateBean> getStore_pingl_list() {
        return store_pingl_list;
    }

    public StoreScoreBean getStore_score() {
        return store_score;
    }

    // 营业时间，与 WeiDianDetailsBean.ListBean 同样的字段
    public static class OfficeTimeBean extends WeiDianDetailsBean.ListBean {
    }

    /**
     * One deal listed on the store page, with price and old_price both kept as strings.
     */
    public static class StoreGroupListBean {

        private String group_id;
        private String name;
        private String intro;
        private String list_pic;
        private String price;
        private String old_price;
        private String sale_count;

        public String getGroup_id() {
            return group_id;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getList_pic() {
            return list_pic;
        }

        public String getPrice() {
            return price;
        }

        public String getOld_price() {
            return old_price;
        }

        public String getSale_count() {
            return sale_count;
        }
    }

    /**
     * The score summary holds average and reply_count as strings, so parse them before any
     * arithmetic; for example, an average of "4.5" is text.
     */
    public static class StoreScoreBean {

        private String average;
        private String reply_count;

        public String getAverage() {
            return average;
        }

        public String getReply_count() {
            return reply_count;
        }
    }
}
