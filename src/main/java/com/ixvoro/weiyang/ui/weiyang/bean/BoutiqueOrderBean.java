/*
 * Holds one order as mutable text fields plus a list of line entries, each an OrderBean carrying
 * item, sku, quantity and price strings. Values enter through setters and leave through getters
 * with no parsing or checks, so totals, statuses and line data are never computed or reconciled
 * here. OrderBean is a non-static inner class, so every line entry is bound to an enclosing
 * BoutiqueOrderBean.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import java.util.List;

/**
 * Neither this class nor OrderBean implements Serializable, so passing it where Java serialization
 * is used throws NotSerializableException. Adding the interface here would also need OrderBean to
 * have it.
 */
public class BoutiqueOrderBean {

    private String order_id;
    private String order_no;
    /**
     * total_fee, balance_fee and payment are separate strings, and no code here sums the line
     * entries or checks that these amounts agree. For instance, a total_fee of 30 beside two lines
     * of 10 each is kept as is.
     */
    private String total_fee;
    private String balance_fee;
    private String create_time;
    private String delivery_time;
    private String pay_type;
    private String self_address_id;
    private String peer_type;
    private String group_shopping_id;
    private String is_send_gift;
    private String is_presale;
    private String presale_status;
    private String is_general;
    private String fund_commission;
    private String point_type;
    private String points;
    private String is_item_virtual;
    private String group_name;
    /**
     * status and status_name are set independently and nothing maps one to the other, so a caller
     * that changes status must also set status_name if both are shown.
     */
    private String status;
    private String status_name;
    private String predict_funds;
    private String complain_order_no;
    private String is_self_take;
    private String shipping_type;
    private String payment;
    private String is_pl;
    /**
     * express_no and express_company are independent strings; either can be null while the other
     * is set.
     */
    private String express_no;
    private String express_company;
    /**
     * Null until setOrder runs, after which the getter returns the list itself. Callers must check
     * for null, and any change made through that list edits this order.
     */
    private List<OrderBean> order;

    public String getExpress_company() {
        return express_company;
    }

    public void setExpress_company(String express_company) {
        this.express_company = express_company;
    }

    public String getComplain_order_no() {
        return complain_order_no;
    }

    public void setComplain_order_no(String complain_order_no) {
        this.complain_order_no = complain_order_no;
    }

    public String getExpress_no() {
        return express_no;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    public String getIs_pl() {
        return is_pl;
    }

    public void setIs_pl(String is_pl) {
        this.is_pl = is_pl;
    }

    public String getIs_self_take() {
        return is_self_take;
    }

    public void setIs_self_take(String is_self_take) {
        this.is_self_take = is_self_take;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(String shipping_type) {
        this.shipping_type = shipping_type;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getBalance_fee() {
        return balance_fee;
    }

    public void setBalance_fee(String balance_fee) {
        this.balance_fee = balance_fee;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getSelf_address_id() {
        return self_address_id;
    }

    public void setSelf_address_id(String self_address_id) {
        this.self_address_id = self_address_id;
    }

    public String getPeer_type() {
        return peer_type;
    }

    public void setPeer_type(String peer_type) {
        this.peer_type = peer_type;
    }

    public String getGroup_shopping_id() {
        return group_shopping_id;
    }

    public void setGroup_shopping_id(String group_shopping_id) {
        this.group_shopping_id = group_shopping_id;
    }

    public String getIs_send_gift() {
        return is_send_gift;
    }

    public void setIs_send_gift(String is_send_gift) {
        this.is_send_gift = is_send_gift;
    }

    public String getIs_presale() {
        return is_presale;
    }

    public void setIs_presale(String is_presale) {
        this.is_presale = is_presale;
    }

    public String getPresale_status() {
        return presale_status;
    }

    public void setPresale_status(String presale_status) {
        this.presale_status = presale_status;
    }

    public String getIs_general() {
        return is_general;
    }

    public void setIs_general(String is_general) {
        this.is_general = is_general;
    }

    public String getFund_commission() {
        return fund_commission;
    }

    public void setFund_commission(String fund_commission) {
        this.fund_commission = fund_commission;
    }

    public String getPoint_type() {
        return point_type;
    }

    public void setPoint_type(String point_type) {
        this.point_type = point_type;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getIs_item_virtual() {
        return is_item_virtual;
    }

    public void setIs_item_virtual(String is_item_virtual) {
        this.is_item_virtual = is_item_virtual;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getPredict_funds() {
        return predict_funds;
    }

    public void setPredict_funds(String predict_funds) {
        this.predict_funds = predict_funds;
    }

    public List<OrderBean> getOrder() {
        return order;
    }

    /**
     * Stores the caller's list reference, so later edits the caller makes to that list appear
     * here.
     */
    public void setOrder(List<OrderBean> order) {
        this.order = order;
    }

    /**
     * Non-static inner class, so creating one outside needs an existing order, as in order.new
     * OrderBean(). Each instance keeps a hidden reference to that enclosing BoutiqueOrderBean.
     */
    public class OrderBean {

        private String item_id;
        /**
         * sku_id and sku_name are set separately, so nothing guarantees the name belongs to the
         * id.
         */
        private String sku_id;
        /**
         * Kept as one opaque string; no splitting or parsing of its contents happens here.
         */
        private String props;
        private String pic_url;
        /**
         * Quantity and current_price are text, so a line amount needs both parsed first; for
         * example, num 2 and current_price 9.50 give 19.0. Null or non-numeric text makes
         * Integer.parseInt or Double.parseDouble throw.
         */
        private String num;
        private String current_price;
        /**
         * Stored apart from current_price; nothing here subtracts it or checks it against the
         * price.
         */
        private String deposit_money;
        private String item_title;
        private String is_compress;
        private String sku_name;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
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

        public String getSku_name() {
            return sku_name;
        }

        public void setSku_name(String sku_name) {
            this.sku_name = sku_name;
        }

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public String getDeposit_money() {
            return deposit_money;
        }

        public void setDeposit_money(String deposit_money) {
            this.deposit_money = deposit_money;
        }

        public String getItem_title() {
            return item_title;
        }

        public void setItem_title(String item_title) {
            this.item_title = item_title;
        }

        public String getProps() {
            return props;
        }

        public void setProps(String props) {
            this.props = props;
        }

        public String getIs_compress() {
            return is_compress;
        }

        public void setIs_compress(String is_compress) {
            this.is_compress = is_compress;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }
}
