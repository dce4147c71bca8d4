/*
 * Holds the detail of one goods item as mutable state. Dozens of scalar attributes are kept as
 * strings, alongside lists of image paths and group ids, a list of evaluation records that each
 * wrap a comment with its own text fields and image list, and a list of attribute groups whose
 * values carry a chosen flag. The class's own code writes fields only in setters and reads them
 * only in getters, with no validation, parsing or derived values, so nothing keeps counts, prices
 * or flags consistent with one another. The five nested types are non-static inner classes that
 * also implement Serializable, so each nested instance carries a hidden reference to an enclosing
 * outer instance.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class
 * structure. Adding, removing or retyping a member changes that value, and data serialized before
 * the change then fails to read back with an InvalidClassException.
 */
public class BoutiqueDetailBean implements Serializable {

    /**
     * Field names stay in snake_case, and each getter and setter follows the name exactly. Code
     * that maps data onto beans by field or property name depends on these spellings, so a rename
     * changes which value lands where.
     */
    private String sid;
    private String category_id;
    private String item_id;
    private String title;
    private String description;
    /**
     * Counts like this one are stored as String, not int, so a consumer must parse them.
     * Integer.parseInt throws NumberFormatException on null, empty or non-numeric text, so guard
     * before converting.
     */
    private String num;
    /**
     * original_price and price are stored side by side with no link between them. This class never
     * compares them or computes a reduction, so a display that shows both must take each from its
     * own field.
     */
    private String original_price;
    private String price;
    /**
     * The dollar price pair is held separately from price and original_price. Nothing here
     * converts one into the other or keeps them in step when only one pair is set.
     */
    private String original_dollar_price;
    private String dollar_price;
    /**
     * EvaluateBean and ComlistBean declare their own type and status. Inside those inner classes
     * the inner field shadows this one, so their getType and getStatus never return these outer
     * values.
     */
    private String type;
    private String freight_payer;
    private String basic_sales;
    private String freight_tpl_id;
    /**
     * Stored independently of freight_tpl_id, weight and volume; no shipping amount is derived
     * from them here.
     */
    private String post_fee;
    private String buy_method;
    private String buy_url;
    private String hide_stock;
    private String goods_no;
    private String join_level_discount;
    private String status;
    private String unit;
    private String weight;
    /**
     * Fields with an is_ prefix are plain strings, not booleans, so a test must compare text and
     * treat null as the never-set case. This differs from AttrValBean.ischoose, which is a
     * primitive that starts at false.
     */
    private String is_free_logistics;
    private String full_num_mail;
    private String buy_need_points;
    private String volume;
    private String sku_style;
    /**
     * Kept as text; nothing here enforces it against num or any purchase count.
     */
    private String quota;
    private String is_show_sale;
    private String fenxiao_slogan;
    private String consum_point;
    private String new_supplier_id;
    private String is_sales_return;
    private String is_deliver_goods;
    private String full_mail_piece;
    private String is_self_take;
    private String is_expect;
    private String top_title;
    private String dz_num;
    private String is_collent;
    /**
     * Set independently of comment_lists, and no code here ties this count to that list's size.
     * The two can disagree, for example a count of 12 alongside a list holding 3 records.
     */
    private String comment_count;

    /**
     * Null until setImg_path runs; after that the getter returns the very list passed in, so a
     * caller iterating it must check for null first.
     */
    private List<String> img_path;
    /**
     * Each element is an inner-class instance and so holds a reference to an enclosing
     * BoutiqueDetailBean, which need not be this one.
     */
    private List<EvaluateBean> comment_lists;

    private String code;
    private String cw_msg;
    /**
     * Stored as given, possibly null or empty; nothing here checks for duplicate entries.
     */
    private List<String> group_id;
    /**
     * Chosen values are recorded only by the ischoose flag of each AttrValBean in these groups.
     * This outer bean keeps no separate selection, so the current choice is found by scanning
     * every group.
     */
    private List<SkuArrBean> sku_arr;
    private String wap_url;


    private String mer_id;

    private String store_id;
    private String phone;

    private String fx_jj_ms;
    private String fx_yh_ms;

    private String pv_type;
    private String pv_dazhe;
    private String pv_integral;

    /**
     * Stored as independent strings; nothing here requires videos_pic to be set when shop_videos
     * is.
     */
    private String shop_videos;
    private String videos_pic;
    private String gold_ticket_proportion;
    private String cart_goods_num;
    private String discount_detail;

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

    public String getPv_type() {
        return pv_type;
    }

    public void setPv_type(String pv_type) {
        this.pv_type = pv_type;
    }

    public String getPv_dazhe() {
        return pv_dazhe;
    }

    public void setPv_dazhe(String pv_dazhe) {
        this.pv_dazhe = pv_dazhe;
    }

    public String getPv_integral() {
        return pv_integral;
    }

    public void setPv_integral(String pv_integral) {
        this.pv_integral = pv_integral;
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

    public String getGold_ticket_proportion() {
        return gold_ticket_proportion;
    }

    public void setGold_ticket_proportion(String gold_ticket_proportion) {
        this.gold_ticket_proportion = gold_ticket_proportion;
    }

    public String getCart_goods_num() {
        return cart_goods_num;
    }

    public void setCart_goods_num(String cart_goods_num) {
        this.cart_goods_num = cart_goods_num;
    }

    public String getDiscount_detail() {
        return discount_detail;
    }

    public void setDiscount_detail(String discount_detail) {
        this.discount_detail = discount_detail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    /**
     * Returns the stored list itself rather than a copy, so adding or removing through the result
     * changes this bean.
     */
    public List<String> getGroup_id() {
        return group_id;
    }

    public void setGroup_id(List<String> group_id) {
        this.group_id = group_id;
    }

    public List<SkuArrBean> getSku_arr() {
        return sku_arr;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here. Passing null clears the groups.
     */
    public void setSku_arr(List<SkuArrBean> sku_arr) {
        this.sku_arr = sku_arr;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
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

    /**
     * Like the other list getters, hands back the live list; null when setComment_lists was never
     * called.
     */
    public List<EvaluateBean> getComment_lists() {
        return comment_lists;
    }

    public void setComment_lists(List<EvaluateBean> comment_lists) {
        this.comment_lists = comment_lists;
    }

    /**
     * Non-static inner class, so outside code creates it as outerInstance.new EvaluateBean().
     * Serializing one also writes the enclosing BoutiqueDetailBean through the hidden outer
     * reference, which is why that outer class must stay Serializable.
     */
    public class EvaluateBean implements Serializable {

        private String order_show_id;
        private String order_item_id;
        /**
         * Shadows the outer type field inside this class; getType below reads this inner value
         * only.
         */
        private String type;
        private String type_id;
        private String detail;
        private String status;
        /**
         * Kept as raw text; no date format is parsed or checked here.
         */
        private String create_time;
        private String user_name;
        private String item_group_id;
        private String dc_shop;
        private String mobile;
        /**
         * Holds one CommentBean that is null until set, so reaching its text through
         * getComment().getComlist() needs a null check at each level.
         */
        private CommentBean comment;
        public String getOrder_show_id() {
            return order_show_id;
        }

        public void setOrder_show_id(String order_show_id) {
            this.order_show_id = order_show_id;
        }

        public String getOrder_item_id() {
            return order_item_id;
        }

        public void setOrder_item_id(String order_item_id) {
            this.order_item_id = order_item_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getItem_group_id() {
            return item_group_id;
        }

        public void setItem_group_id(String item_group_id) {
            this.item_group_id = item_group_id;
        }

        public String getDc_shop() {
            return dc_shop;
        }

        public void setDc_shop(String dc_shop) {
            this.dc_shop = dc_shop;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public CommentBean getComment() {
            return comment;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }
    }

    /**
     * Pairs one ComlistBean with a list of image strings; as an inner class it also needs an
     * enclosing BoutiqueDetailBean to be created.
     */
    public class CommentBean implements Serializable {
        private ComlistBean comlist;
        /**
         * Stored and returned as the live list, and kept separate from the outer img_path list;
         * nothing here merges the two.
         */
        private List<String> imglist;

        public ComlistBean getComlist() {
            return comlist;
        }

        public void setComlist(ComlistBean comlist) {
            this.comlist = comlist;
        }

        public List<String> getImglist() {
            return imglist;
        }

        public void setImglist(List<String> imglist) {
            this.imglist = imglist;
        }
    }

    /**
     * Declares detail, type, create_time and status again, separate from EvaluateBean's fields of
     * the same names. Nothing copies values between them, so the two records can hold different
     * text.
     */
    public class ComlistBean implements Serializable {
        private String detail;
        private String type;
        private String create_time;
        private String status;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Groups an attr_key_id and attr_name with their AttrValBean entries; the order in attr_val is
     * whatever order the list was set with.
     */
    public class SkuArrBean implements Serializable {
        private String attr_key_id;
        private String attr_name;
        private List<AttrValBean> attr_val;

        public String getAttr_key_id() {
            return attr_key_id;
        }

        public void setAttr_key_id(String attr_key_id) {
            this.attr_key_id = attr_key_id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public List<AttrValBean> getAttr_val() {
            return attr_val;
        }

        public void setAttr_val(List<AttrValBean> attr_val) {
            this.attr_val = attr_val;
        }
    }

    /**
     * The only nested type with a primitive field, so it is the only one whose state is not
     * all-null before setters run.
     */
    public class AttrValBean implements Serializable {
        /**
         * Primitive boolean, so it starts as false rather than null; an entry whose flag was never
         * set reads as not chosen.
         */
        private boolean ischoose;
        private String pid;
        private String pname;

        /**
         * The JavaBeans rule for boolean getters, is plus the capitalised name, yields isIschoose,
         * which property-based tools map back to the property ischoose.
         */
        public boolean isIschoose() {
            return ischoose;
        }

        /**
         * Nothing here clears the flag on sibling values, so more than one entry in a group can be
         * true at once unless the caller resets the others.
         */
        public void setIschoose(boolean ischoose) {
            this.ischoose = ischoose;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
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

    public String getOriginal_dollar_price() {
        return original_dollar_price;
    }

    public void setOriginal_dollar_price(String original_dollar_price) {
        this.original_dollar_price = original_dollar_price;
    }

    public String getDollar_price() {
        return dollar_price;
    }

    public void setDollar_price(String dollar_price) {
        this.dollar_price = dollar_price;
    }

    /**
     * Returns the outer field only; the same-named type in EvaluateBean and ComlistBean is reached
     * through those objects.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFreight_payer() {
        return freight_payer;
    }

    public void setFreight_payer(String freight_payer) {
        this.freight_payer = freight_payer;
    }

    public String getBasic_sales() {
        return basic_sales;
    }

    public void setBasic_sales(String basic_sales) {
        this.basic_sales = basic_sales;
    }

    public String getFreight_tpl_id() {
        return freight_tpl_id;
    }

    public void setFreight_tpl_id(String freight_tpl_id) {
        this.freight_tpl_id = freight_tpl_id;
    }

    public String getPost_fee() {
        return post_fee;
    }

    public void setPost_fee(String post_fee) {
        this.post_fee = post_fee;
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

    public String getHide_stock() {
        return hide_stock;
    }

    public void setHide_stock(String hide_stock) {
        this.hide_stock = hide_stock;
    }

    public String getGoods_no() {
        return goods_no;
    }

    public void setGoods_no(String goods_no) {
        this.goods_no = goods_no;
    }

    public String getJoin_level_discount() {
        return join_level_discount;
    }

    public void setJoin_level_discount(String join_level_discount) {
        this.join_level_discount = join_level_discount;
    }

    /**
     * Returns this bean's own status; EvaluateBean and ComlistBean keep separate status values
     * that this getter never reads.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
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

    public String getBuy_need_points() {
        return buy_need_points;
    }

    public void setBuy_need_points(String buy_need_points) {
        this.buy_need_points = buy_need_points;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getSku_style() {
        return sku_style;
    }

    public void setSku_style(String sku_style) {
        this.sku_style = sku_style;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getIs_show_sale() {
        return is_show_sale;
    }

    public void setIs_show_sale(String is_show_sale) {
        this.is_show_sale = is_show_sale;
    }

    public String getFenxiao_slogan() {
        return fenxiao_slogan;
    }

    public void setFenxiao_slogan(String fenxiao_slogan) {
        this.fenxiao_slogan = fenxiao_slogan;
    }

    public String getConsum_point() {
        return consum_point;
    }

    public void setConsum_point(String consum_point) {
        this.consum_point = consum_point;
    }

    public String getNew_supplier_id() {
        return new_supplier_id;
    }

    public void setNew_supplier_id(String new_supplier_id) {
        this.new_supplier_id = new_supplier_id;
    }

    public String getIs_sales_return() {
        return is_sales_return;
    }

    public void setIs_sales_return(String is_sales_return) {
        this.is_sales_return = is_sales_return;
    }

    public String getIs_deliver_goods() {
        return is_deliver_goods;
    }

    public void setIs_deliver_goods(String is_deliver_goods) {
        this.is_deliver_goods = is_deliver_goods;
    }

    public String getFull_mail_piece() {
        return full_mail_piece;
    }

    public void setFull_mail_piece(String full_mail_piece) {
        this.full_mail_piece = full_mail_piece;
    }

    public String getIs_self_take() {
        return is_self_take;
    }

    public void setIs_self_take(String is_self_take) {
        this.is_self_take = is_self_take;
    }

    public String getIs_expect() {
        return is_expect;
    }

    public void setIs_expect(String is_expect) {
        this.is_expect = is_expect;
    }

    public String getTop_title() {
        return top_title;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    /**
     * Hands back the live list, so changes made through it alter this bean.
     */
    public List<String> getImg_path() {
        return img_path;
    }

    public void setImg_path(List<String> img_path) {
        this.img_path = img_path;
    }

    public String getDz_num() {
        return dz_num;
    }

    public void setDz_num(String dz_num) {
        this.dz_num = dz_num;
    }

    public String getIs_collent() {
        return is_collent;
    }

    public void setIs_collent(String is_collent) {
        this.is_collent = is_collent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComment_count() {
        return comment_count;
    }

    /**
     * Leaves comment_lists untouched, so set both from the same source if the count must match the
     * list.
     */
    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }


}
