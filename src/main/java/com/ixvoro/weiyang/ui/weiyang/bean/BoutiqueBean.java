/*
 * Models the content of one themed boutique page: a theme name, several advertisement lists, lists
 * of goods, slider categories, a list of middle group tiles and five separately named goods
 * sections. Three inner classes give the nested shapes: BoutiqueGoodsArrBean for a single item,
 * GoodsArrBean for a labelled section holding a list of those items, and MiddleGroupArrBean for a
 * group tile with a title and picture. Every accessor returns or replaces the stored reference
 * directly, so lists handed out by getters are the bean's own lists. Any field left unset reads as
 * null.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;

import java.util.List;

/**
 * Nothing is computed here; a screen that wants a section reads the matching field. Adding a sixth
 * section therefore means a new field plus accessors, since no list stands behind goods_arr1 to
 * goods_arr5.
 */
public class BoutiqueBean {

    private String thematic_name;
    /**
     * The three advertisement lists share the AdvertEntity type but are independent fields; an
     * empty or null great_middle_roll says nothing about great_sides_fixed or great_index_center.
     */
    private List<AdvertEntity> great_middle_roll;//中间轮播广告
    private List<AdvertEntity> great_sides_fixed;//中间两侧广告
    /**
     * new_goods and goods_arr hold the same item type as GoodsArrBean.c_goods_arr, so code that
     * draws an item can take one from any of these lists.
     */
    private List<BoutiqueGoodsArrBean> new_goods;//推出新产品
    private List<AdvertEntity> great_index_center;//主题首页固定广告位
    private List<BoutiqueGoodsArrBean> goods_arr;//商品数组
    /**
     * The element type is the nested CategoryListListBean of GroupCategorysBean, reused here
     * rather than defined again.
     */
    private List<GroupCategorysBean.CategoryListListBean> now_slider_category;//商品分类
    private List<MiddleGroupArrBean> middle_group_arr;

    /**
     * These are five fixed section slots rather than a list, and each may be null on its own, so a
     * screen showing all five must check each getter. goods_arr1 is unrelated to goods_arr, which
     * is a plain item list.
     */
    private GoodsArrBean goods_arr1;
    private GoodsArrBean goods_arr2;
    private GoodsArrBean goods_arr3;
    private GoodsArrBean goods_arr4;
    private GoodsArrBean goods_arr5;

    /**
     * Returns the stored list itself, not a copy; adding to it or clearing it changes what every
     * later caller of this getter sees.
     */
    public List<MiddleGroupArrBean> getMiddle_group_arr() {
        return middle_group_arr;
    }

    public void setMiddle_group_arr(List<MiddleGroupArrBean> middle_group_arr) {
        this.middle_group_arr = middle_group_arr;
    }

    public GoodsArrBean getGoods_arr1() {
        return goods_arr1;
    }

    public void setGoods_arr1(GoodsArrBean goods_arr1) {
        this.goods_arr1 = goods_arr1;
    }

    public GoodsArrBean getGoods_arr2() {
        return goods_arr2;
    }

    public void setGoods_arr2(GoodsArrBean goods_arr2) {
        this.goods_arr2 = goods_arr2;
    }

    public GoodsArrBean getGoods_arr3() {
        return goods_arr3;
    }

    public void setGoods_arr3(GoodsArrBean goods_arr3) {
        this.goods_arr3 = goods_arr3;
    }

    public GoodsArrBean getGoods_arr4() {
        return goods_arr4;
    }

    public void setGoods_arr4(GoodsArrBean goods_arr4) {
        this.goods_arr4 = goods_arr4;
    }

    public GoodsArrBean getGoods_arr5() {
        return goods_arr5;
    }

    public void setGoods_arr5(GoodsArrBean goods_arr5) {
        this.goods_arr5 = goods_arr5;
    }

    public String getThematic_name() {
        return thematic_name;
    }

    public void setThematic_name(String thematic_name) {
        this.thematic_name = thematic_name;
    }

    public List<AdvertEntity> getGreat_middle_roll() {
        return great_middle_roll;
    }

    /**
     * Stores the given reference, so later changes the caller makes to that list show through this
     * bean.
     */
    public void setGreat_middle_roll(List<AdvertEntity> great_middle_roll) {
        this.great_middle_roll = great_middle_roll;
    }

    public List<AdvertEntity> getGreat_sides_fixed() {
        return great_sides_fixed;
    }

    public void setGreat_sides_fixed(List<AdvertEntity> great_sides_fixed) {
        this.great_sides_fixed = great_sides_fixed;
    }

    public List<BoutiqueGoodsArrBean> getNew_goods() {
        return new_goods;
    }

    public void setNew_goods(List<BoutiqueGoodsArrBean> new_goods) {
        this.new_goods = new_goods;
    }

    public List<BoutiqueGoodsArrBean> getGoods_arr() {
        return goods_arr;
    }

    public void setGoods_arr(List<BoutiqueGoodsArrBean> goods_arr) {
        this.goods_arr = goods_arr;
    }

    public List<GroupCategorysBean.CategoryListListBean> getNow_slider_category() {
        return now_slider_category;
    }

    public void setNow_slider_category(List<GroupCategorysBean.CategoryListListBean> now_slider_category) {
        this.now_slider_category = now_slider_category;
    }

    public List<AdvertEntity> getGreat_index_center() {
        return great_index_center;
    }

    public void setGreat_index_center(List<AdvertEntity> great_index_center) {
        this.great_index_center = great_index_center;
    }

    /**
     * Holds one item's fields as Strings, including prices, stock, sales counts, flags and
     * promotion settings, and parses or checks none of them. As a non-static inner class, each
     * instance is bound to an enclosing BoutiqueBean, so outside code must create it as
     * boutique.new BoutiqueGoodsArrBean().
     */
    public class BoutiqueGoodsArrBean {
        private String title;//标题

        private String item_id; //商品编号

        /**
         * original_price and price are separate strings that the bean never compares. Showing a
         * discount means parsing both: for example "99.00" and "79.00" give a difference of 20.00.
         */
        private String original_price;//原价

        private String price;//价格

        /**
         * Flag-like values such as is_show_sale, hide_stock and is_general are text, so a test
         * must compare String content with equals.
         */
        private String is_show_sale;

        private String hide_stock;//隐藏库存

        /**
         * sales_volume, basic_sales and sale_num are three separate counters. None is derived from
         * another in this class, so any total shown to users depends on how a caller combines
         * them.
         */
        private String sales_volume;//销量

        private String basic_sales;//基础销量

        /**
         * This is the stock count as text and must be parsed before numeric checks, since "10"
         * sorts before "9" as a String.
         */
        private String num;//库存

        private String buy_method;

        private String pic_url;//图片地址

        private String status;//状态

        private String type;//商品类型

        private String group_id;//分组id

        private String category_id;//分类id

        private String is_general;

        private String cw_msg;

        private String discount_detail;//促销信息

        private String buy_url;//商品链接

        private String join_level_discount;//参与会员折扣

        private String code;

        private String is_compress;

        private String gold_ticket_proportion;//黄金券折扣

        private String fx_yh_ms;//优惠模式

        private String fx_jj_ms;//降价模式

        /**
         * pv_type, pv_dazhe and pv_integral are stored and returned unchanged like every other
         * field; nothing here relates them to price.
         */
        private String pv_type;

        private String pv_dazhe;

        private String pv_integral;

        private String sale_num;//已售数量

        /**
         * The accessors are listed in a different order from the fields, but each pair still reads
         * and writes only the field of the same name.
         */
        public String getSale_num() {
            return sale_num;
        }

        public void setSale_num(String sale_num) {
            this.sale_num = sale_num;
        }

        public String getPv_integral() {
            return pv_integral;
        }

        public void setPv_integral(String pv_integral) {
            this.pv_integral = pv_integral;
        }

        public String getPv_dazhe() {
            return pv_dazhe;
        }

        public void setPv_dazhe(String pv_dazhe) {
            this.pv_dazhe = pv_dazhe;
        }

        public String getPv_type() {
            return pv_type;
        }

        public void setPv_type(String pv_type) {
            this.pv_type = pv_type;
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

        public String getGold_ticket_proportion() {
            return gold_ticket_proportion;
        }

        public void setGold_ticket_proportion(String gold_ticket_proportion) {
            this.gold_ticket_proportion = gold_ticket_proportion;
        }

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

        public String getDiscount_detail() {
            return discount_detail;
        }

        public void setDiscount_detail(String discount_detail) {
            this.discount_detail = discount_detail;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getIs_general() {
            return is_general;
        }

        public void setIs_general(String is_general) {
            this.is_general = is_general;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }


        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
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

        public String getHide_stock() {
            return hide_stock;
        }

        public void setHide_stock(String hide_stock) {
            this.hide_stock = hide_stock;
        }

        public String getBuy_method() {
            return buy_method;
        }

        public void setBuy_method(String buy_method) {
            this.buy_method = buy_method;
        }

        public String getBuy_url() {
            return buy_url;
        }

        public void setBuy_url(String buy_url) {
            this.buy_url = buy_url;
        }

        public String getJoin_level_discount() {
            return join_level_discount;
        }

        public void setJoin_level_discount(String join_level_discount) {
            this.join_level_discount = join_level_discount;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public void setSales_volume(String sales_volume) {
            this.sales_volume = sales_volume;
        }

        public String getBasic_sales() {
            return basic_sales;
        }

        public void setBasic_sales(String basic_sales) {
            this.basic_sales = basic_sales;
        }

        public String getIs_show_sale() {
            return is_show_sale;
        }

        public void setIs_show_sale(String is_show_sale) {
            this.is_show_sale = is_show_sale;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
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

    }

    /**
     * A named section: c_id and c_name label it and c_goods_arr carries its items. Like the other
     * inner classes, it needs an enclosing BoutiqueBean instance to be created.
     */
    public class GoodsArrBean {
        private String c_id;
        private String c_name;

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        /**
         * Returns the live list. c_goods_arr is declared below its accessors, which Java allows
         * because the order of fields in a class body does not affect access from methods.
         */
        public List<BoutiqueGoodsArrBean> getC_goods_arr() {
            return c_goods_arr;
        }

        public void setC_goods_arr(List<BoutiqueGoodsArrBean> c_goods_arr) {
            this.c_goods_arr = c_goods_arr;
        }

        /**
         * This stays null until setC_goods_arr runs, so a section with no items may read as null
         * rather than as an empty list.
         */
        private List<BoutiqueGoodsArrBean> c_goods_arr;
    }

    /**
     * Describes one tile of middle_group_arr with a title, a group_id and a picture string, all
     * stored as given.
     */
    public class MiddleGroupArrBean {
        private String title;
        /**
         * This group_id is its own field; matching it against BoutiqueGoodsArrBean.group_id to
         * find a tile's items is left to the caller.
         */
        private String group_id;
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
