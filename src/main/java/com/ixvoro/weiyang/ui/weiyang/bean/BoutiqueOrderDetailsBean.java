/*
 * Holds one order's full detail for display: status, receiver, money breakdown, times, pickup and
 * review flags, refund and shipping numbers, and the goods. Every scalar is a string as received,
 * amounts, codes and timestamps included, so callers compare codes as text and parse numbers
 * themselves. Each nested ItemBean carries one line of goods.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import com.ixvoro.weiyang.ui.bean.YuiJianBean;

import java.util.List;

/**
 * 邻里尚品订单详情（order_detail）。status 0待付款 1待发货 2待收货 3已完成 4、5已关闭 6退款中；时间为时间戳，"0" 表示没有。
 */
public class BoutiqueOrderDetailsBean {
    private String order_id;//订单id
    private String order_no;//订单编号
    /**
     * A code string, so compare "0" through "6" as text; status_name holds the label that goes
     * with it.
     */
    private String status;//订单状态
    private String status_name;//状态名称
    private String receiver_name;//收货人
    private String receiver_mobile;//收货电话
    private String receiver_address;//收货地址
    /**
     * The money fields are text, so any sum or comparison needs a parse first, for example with
     * BigDecimal to keep cents exact.
     */
    private String goods_total_fee;//商品总价
    private String post_fee;//运费
    private String payment;//实付
    /**
     * point_fee, fund_fee, gold_fee and fugou_points are each an amount taken off the order by one
     * kind of wallet credit.
     */
    private String point_fee;//金豆抵扣
    private String fund_fee;//消费券抵扣
    private String gold_fee;//金券抵扣
    private String fugou_points;//复购积分抵扣
    private String share_discount_j;//分享优惠
    /**
     * Kept as parsed and null until set, so check it before iterating.
     */
    private List<YuiJianBean> share_discount_info;//分享优惠明细
    private String message;//订单备注
    /**
     * Seconds as text; AllUtils.times turns one into yyyy-MM-dd HH:mm:ss, but a "0" meaning none
     * would format as the 1970 epoch, so test for "0" first.
     */
    private String create_time;//创建时间
    /**
     * pay_time, delivery_time and auto_end_time follow the same seconds-as-text rule.
     */
    private String pay_time;//付款时间
    private String pay_name;//付款方式
    private String delivery_time;//发货时间
    /**
     * To show the time left, pass this value and the current time through AllUtils.times first,
     * because getTimeExpend parses that format, not raw seconds.
     */
    private String auto_end_time;//自动确认收货时间
    /**
     * Only "1" means self pickup; with "1".equals, any other value, null included, reads as not.
     */
    private String is_self_take;//1-自提
    private String self_take_address;//自提地址
    /**
     * Compare as a string; any value other than "0" reads as reviewed.
     */
    private String is_pl;//0-未评价
    private String complain_order_no;//退款单号
    private String s_phone;//商家电话
    private String express_no;//快递单号
    /**
     * A code rather than a display name, used together with express_no.
     */
    private String express_company;//快递公司编码
    /**
     * The lines of goods; null until set.
     */
    private List<ItemBean> item;//商品

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getGoods_total_fee() {
        return goods_total_fee;
    }

    public void setGoods_total_fee(String goods_total_fee) {
        this.goods_total_fee = goods_total_fee;
    }

    public String getPost_fee() {
        return post_fee;
    }

    public void setPost_fee(String post_fee) {
        this.post_fee = post_fee;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPoint_fee() {
        return point_fee;
    }

    public void setPoint_fee(String point_fee) {
        this.point_fee = point_fee;
    }

    public String getFund_fee() {
        return fund_fee;
    }

    public void setFund_fee(String fund_fee) {
        this.fund_fee = fund_fee;
    }

    public String getGold_fee() {
        return gold_fee;
    }

    public void setGold_fee(String gold_fee) {
        this.gold_fee = gold_fee;
    }

    public String getFugou_points() {
        return fugou_points;
    }

    public void setFugou_points(String fugou_points) {
        this.fugou_points = fugou_points;
    }

    public String getShare_discount_j() {
        return share_discount_j;
    }

    public void setShare_discount_j(String share_discount_j) {
        this.share_discount_j = share_discount_j;
    }

    public List<YuiJianBean> getShare_discount_info() {
        return share_discount_info;
    }

    public void setShare_discount_info(List<YuiJianBean> share_discount_info) {
        this.share_discount_info = share_discount_info;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getAuto_end_time() {
        return auto_end_time;
    }

    public void setAuto_end_time(String auto_end_time) {
        this.auto_end_time = auto_end_time;
    }

    public String getIs_self_take() {
        return is_self_take;
    }

    public void setIs_self_take(String is_self_take) {
        this.is_self_take = is_self_take;
    }

    public String getSelf_take_address() {
        return self_take_address;
    }

    public void setSelf_take_address(String self_take_address) {
        this.self_take_address = self_take_address;
    }

    public String getIs_pl() {
        return is_pl;
    }

    public void setIs_pl(String is_pl) {
        this.is_pl = is_pl;
    }

    public String getComplain_order_no() {
        return complain_order_no;
    }

    public void setComplain_order_no(String complain_order_no) {
        this.complain_order_no = complain_order_no;
    }

    public String getS_phone() {
        return s_phone;
    }

    public void setS_phone(String s_phone) {
        this.s_phone = s_phone;
    }

    public String getExpress_no() {
        return express_no;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    public String getExpress_company() {
        return express_company;
    }

    public void setExpress_company(String express_company) {
        this.express_company = express_company;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * One line of goods in the order, with its price and quantity kept as text.
     */
    public static class ItemBean {
        /**
         * Identifies the goods themselves; this bean has no separate id for the order line, unlike
         * BoutiqueToEvaluateBean.
         */
        private String item_id;//商品id
        private String item_title;//商品名称
        private String pic_url;//商品图片
        private String sku_name;//规格
        /**
         * num and current_price are strings, so a line total such as 2 × 9.90 = 19.80 needs both
         * parsed first.
         */
        private String num;//数量
        private String current_price;//单价

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_title() {
            return item_title;
        }

        public void setItem_title(String item_title) {
            this.item_title = item_title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getSku_name() {
            return sku_name;
        }

        public void setSku_name(String sku_name) {
            this.sku_name = sku_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }
    }
}
