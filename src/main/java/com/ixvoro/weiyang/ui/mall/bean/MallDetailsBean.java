/*
 * Holds one product's detail: store and merchant info, prices, stock and sales, media, reviews and
 * ordinary specs. Wholesale items add a tiered price table and spec groups whose options carry a
 * purchase count. Flags such as code, is_collection and if_pifa are strings compared by value. The
 * bean and all its nested types implement Serializable because Java serialization writes the whole
 * object graph, and any referenced object that is not Serializable makes the write fail with
 * NotSerializableException. Only number in PifaSkusDataBean is an int; every other scalar field is
 * a String.
 */
package com.ixvoro.weiyang.ui.mall.bean;

import com.ixvoro.weiyang.ui.bean.EvaluateBean;
import com.ixvoro.weiyang.ui.bean.HotelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城商品详情（mall_shop_detail）。code 为 "1" 时商品不可看，cw_msg 是提示。
 * 批发商品（if_pifa 为 "1"）带 pifa_detail 价格区间和 pifa_skus 规格；可序列化，供批发弹窗传参。
 */
public class MallDetailsBean implements Serializable {
    /**
     * Test it with "1".equals(code), so a null code counts as viewable instead of throwing.
     */
    private String code;//1-商品不可看
    private String cw_msg;//错误提示
    private String shop_id;//商品id
    private String store_id;//店铺id
    /**
     * name is the store's name and s_name is the product's name, as their comments state. Swapping
     * them shows the store name as the product title.
     */
    private String name;//店铺名称
    private String s_name;//商品名称
    private String intro;//简介
    /**
     * content is HTML, so it has to be rendered as markup, not set as plain text.
     */
    private String content;//详情html
    /**
     * Prices are text. As strings, "99.00" sorts after "129.00" because '9' is greater than '1',
     * so parse both before comparing or computing a discount.
     */
    private String price;//价格
    private String old_price;//原价
    private String s_hits;//点赞数
    /**
     * Stock and sales are text; parse them before any limit check.
     */
    private String count_num;//库存
    private String sale_count;//销量
    private String city_name;//城市
    /**
     * A free-shipping test must be numeric, because "0" and "0.00" are both zero but are different
     * strings.
     */
    private String freight_money;//运费
    private String m_pic;//店铺头像
    private String merchant_name;//商家名称
    private String phone;//商家电话
    private String score_mean;//店铺评分
    private String reply_count;//评价数
    /**
     * Holds "0" or "1" as text. A local toggle must store the other string, and
     * "1".equals(is_collection) treats null as not collected.
     */
    private String is_collection;//0-未收藏 1-已收藏
    private String shop_videos;//视频地址
    private String videos_pic;//视频封面
    /**
     * Null until set, so a gallery must guard against null as well as an empty list.
     */
    private List<String> all_pic;//商品图片
    private String fx_jj_ms;//分享奖金
    private String fx_yh_ms;//分享优惠
    /**
     * Serializing this bean also writes the elements of these two lists, so their classes must be
     * Serializable for the bean to pass through an Intent.
     */
    private List<EvaluateBean> store_pingl_list;//评价
    private List<HotelItemBean.SkuArrBean> sku_arr;//规格
    /**
     * Test it with "1".equals(if_pifa). Nothing in this class guarantees that pifa_detail or
     * pifa_skus are set, whatever this flag says.
     */
    private String if_pifa;//1-批发商品
    private PifaDetailBean pifa_detail;//批发价格区间
    private List<PifaSkusBean> pifa_skus;//批发规格

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCw_msg() {
        return cw_msg;
    }

    public void setCw_msg(String cw_msg) {
        this.cw_msg = cw_msg;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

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

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getS_hits() {
        return s_hits;
    }

    public void setS_hits(String s_hits) {
        this.s_hits = s_hits;
    }

    public String getCount_num() {
        return count_num;
    }

    public void setCount_num(String count_num) {
        this.count_num = count_num;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getFreight_money() {
        return freight_money;
    }

    public void setFreight_money(String freight_money) {
        this.freight_money = freight_money;
    }

    public String getM_pic() {
        return m_pic;
    }

    public void setM_pic(String m_pic) {
        this.m_pic = m_pic;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getScore_mean() {
        return score_mean;
    }

    public void setScore_mean(String score_mean) {
        this.score_mean = score_mean;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public String getShop_videos() {
        return shop_videos;
    }

    public void setShop_videos(String shop_videos) {
        this.shop_videos = shop_videos;
    }

    public String getVideos_pic() {
        return videos_pic;
    }

    public void setVideos_pic(String videos_pic) {
        this.videos_pic = videos_pic;
    }

    public List<String> getAll_pic() {
        return all_pic;
    }

    public void setAll_pic(List<String> all_pic) {
        this.all_pic = all_pic;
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

    public List<EvaluateBean> getStore_pingl_list() {
        return store_pingl_list;
    }

    public void setStore_pingl_list(List<EvaluateBean> store_pingl_list) {
        this.store_pingl_list = store_pingl_list;
    }

    public List<HotelItemBean.SkuArrBean> getSku_arr() {
        return sku_arr;
    }

    public void setSku_arr(List<HotelItemBean.SkuArrBean> sku_arr) {
        this.sku_arr = sku_arr;
    }

    public String getIf_pifa() {
        return if_pifa;
    }

    public void setIf_pifa(String if_pifa) {
        this.if_pifa = if_pifa;
    }

    public PifaDetailBean getPifa_detail() {
        return pifa_detail;
    }

    public void setPifa_detail(PifaDetailBean pifa_detail) {
        this.pifa_detail = pifa_detail;
    }

    public List<PifaSkusBean> getPifa_skus() {
        return pifa_skus;
    }

    public void setPifa_skus(List<PifaSkusBean> pifa_skus) {
        this.pifa_skus = pifa_skus;
    }

    /**
     * Price tiers: begin_min and begin_min_money open the table, fanwei_nums holds the middle
     * ranges in list order, and big_max with big_max_money opens the top range. All bounds are
     * strings, so matching a quantity to a tier means parsing each bound.
     */
    public static class PifaDetailBean implements Serializable {
        private String begin_min;//起批数量
        private String begin_min_money;//起批价格
        private List<FanweiNums> fanwei_nums;//中间区间
        private String big_max;//最大区间起点
        private String big_max_money;//最大区间价格

        public String getBegin_min() {
            return begin_min;
        }

        public void setBegin_min(String begin_min) {
            this.begin_min = begin_min;
        }

        public String getBegin_min_money() {
            return begin_min_money;
        }

        public void setBegin_min_money(String begin_min_money) {
            this.begin_min_money = begin_min_money;
        }

        public List<FanweiNums> getFanwei_nums() {
            return fanwei_nums;
        }

        public void setFanwei_nums(List<FanweiNums> fanwei_nums) {
            this.fanwei_nums = fanwei_nums;
        }

        public String getBig_max() {
            return big_max;
        }

        public void setBig_max(String big_max) {
            this.big_max = big_max;
        }

        public String getBig_max_money() {
            return big_max_money;
        }

        public void setBig_max_money(String big_max_money) {
            this.big_max_money = big_max_money;
        }
    }

    /**
     * One middle range, from num_begin to num_end, priced at num_money. This class does not say
     * whether num_end is inclusive.
     */
    public static class FanweiNums implements Serializable {
        private String num_begin;//起始数量
        private String num_end;//结束数量
        private String num_money;//价格

        public String getNum_begin() {
            return num_begin;
        }

        public void setNum_begin(String num_begin) {
            this.num_begin = num_begin;
        }

        public String getNum_end() {
            return num_end;
        }

        public void setNum_end(String num_end) {
            this.num_end = num_end;
        }

        public String getNum_money() {
            return num_money;
        }

        public void setNum_money(String num_money) {
            this.num_money = num_money;
        }
    }

    /**
     * One wholesale spec group: a name plus its selectable values in pifa_skus_data. It differs
     * from the same-named classes in the other beans, so objects of one cannot be assigned to
     * another.
     */
    public static class PifaSkusBean implements Serializable {
        private String name;//规格名称
        private List<PifaSkusDataBean> pifa_skus_data;//该规格下的可选项

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<PifaSkusDataBean> getPifa_skus_data() {
            return pifa_skus_data;
        }

        public void setPifa_skus_data(List<PifaSkusDataBean> pifa_skus_data) {
            this.pifa_skus_data = pifa_skus_data;
        }
    }

    /**
     * One selectable value of a wholesale spec. The id, name, stock and price are text, while
     * number is the buyer's chosen count.
     */
    public static class PifaSkusDataBean implements Serializable {
        private String sku_id;//sku id
        private String propval_name;//规格值
        /**
         * Capping number at the stock needs Integer.parseInt(skuStock). For example, a stock of
         * "20" means no more than 20, but the class never checks this.
         */
        private String skuStock;//库存
        private String price;//价格
        /**
         * Starts at 0 as an int default and is changed by the page, not read from the product
         * fields.
         */
        private int number;//选购数量，页面加减

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public String getPropval_name() {
            return propval_name;
        }

        public void setPropval_name(String propval_name) {
            this.propval_name = propval_name;
        }

        public String getSkuStock() {
            return skuStock;
        }

        public void setSkuStock(String skuStock) {
            this.skuStock = skuStock;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getNumber() {
            return number;
        }

        /**
         * Stores any int, negatives included; keeping it between 0 and the parsed stock is up to
         * the caller.
         */
        public void setNumber(int number) {
            this.number = number;
        }
    }
}
