/*
 * Describes one order in the order list: ids and store, wholesale flag, time, counts and money,
 * payment and status codes, express details, and its goods, each good optionally with wholesale
 * spec lines. paid and status are separate string fields, so the screen has to read both to place
 * an order. Every scalar field is a String that starts null.
 */
package com.ixvoro.weiyang.ui.mall.bean;

import java.util.List;

/**
 * 商城订单列表项（mall_order_list）。paid 为 "0" 是待支付；status 0待发货 1待收货 2待评价 3已完成 4已取消 5退款/售后 6已退款 7已删除 8已驳回。
 */
public class ShopOrderBean {
    /**
     * Two distinct identifiers; never use one in place of the other.
     */
    private String order_id;//订单id
    private String order_no;//订单编号
    private String store_id;//店铺id
    private String store_name;//店铺名称
    /**
     * Check it with "1".equals(if_pifa), so null counts as not wholesale.
     */
    private String if_pifa;//1-批发订单
    private String add_time;//下单时间
    /**
     * Stored separately from goods_arr and never computed from it.
     */
    private String goods_num;//商品件数
    /**
     * total_fee and actual_payment are kept apart, and nothing here derives one from the other; a
     * total of "100.00" does not imply a payment of "100.00".
     */
    private String total_fee;//合计
    private String actual_payment;//实付
    /**
     * "0".equals(paid) is false for null, so a missing value does not read as unpaid.
     */
    private String paid;//0-未支付
    /**
     * A string code. A switch on a String throws NullPointerException when the value is null, so
     * check for null first or compare with "0".equals(status) and so on.
     */
    private String status;//订单状态
    private String express_no;//快递单号
    /**
     * Holds a company code, not a display label.
     */
    private String express_company;//快递公司编码
    private List<GoodsArrBean> goods_arr;//商品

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

    public String getIf_pifa() {
        return if_pifa;
    }

    public void setIf_pifa(String if_pifa) {
        this.if_pifa = if_pifa;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getActual_payment() {
        return actual_payment;
    }

    public void setActual_payment(String actual_payment) {
        this.actual_payment = actual_payment;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public List<GoodsArrBean> getGoods_arr() {
        return goods_arr;
    }

    public void setGoods_arr(List<GoodsArrBean> goods_arr) {
        this.goods_arr = goods_arr;
    }

    /**
     * One good in the order. amount is a stored text subtotal; current_price "12.50" with num "2"
     * gives 25.00 only if someone computes it, since the class simply keeps what it is given.
     */
    public static class GoodsArrBean {
        private String shop_id;//商品id
        private String shop_name;//商品名称
        private String shop_pic;//商品图片
        private String current_price;//单价
        private String num;//数量
        private String amount;//小计
        private List<PifaSkusBean> pifa_skus;//批发规格

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_pic() {
            return shop_pic;
        }

        public void setShop_pic(String shop_pic) {
            this.shop_pic = shop_pic;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public List<PifaSkusBean> getPifa_skus() {
            return pifa_skus;
        }

        public void setPifa_skus(List<PifaSkusBean> pifa_skus) {
            this.pifa_skus = pifa_skus;
        }
    }

    /**
     * A wholesale spec of an order good: only a name and a count, with no id or price, unlike the
     * cart and detail versions.
     */
    public static class PifaSkusBean {
        private String sku_pifa_name;//规格名称
        /**
         * Text; parse it before totalling counts across specs.
         */
        private String sku_pifa_num;//数量

        public String getSku_pifa_name() {
            return sku_pifa_name;
        }

        public void setSku_pifa_name(String sku_pifa_name) {
            this.sku_pifa_name = sku_pifa_name;
        }

        public String getSku_pifa_num() {
            return sku_pifa_num;
        }

        public void setSku_pifa_num(String sku_pifa_num) {
            this.sku_pifa_num = sku_pifa_num;
        }
    }
}
