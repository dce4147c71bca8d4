/*
 * Holds what the refund form needs: the order number and the amount paid, plus the list of reasons
 * the user may pick from.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import java.util.List;

/**
 * 退款页数据（refunding）：订单信息和可选退款原因。
 */
public class BoutiqueRefundBean {
    private OrderInfoBean order_info;//订单
    /**
     * These strings feed BoutiqueRefundPop, which reports the tapped index back; index 0 lets the
     * user type a reason of their own.
     */
    private List<String> return_reason;//退款原因

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    public List<String> getReturn_reason() {
        return return_reason;
    }

    public void setReturn_reason(List<String> return_reason) {
        this.return_reason = return_reason;
    }

    public static class OrderInfoBean {
        private String order_no;//订单编号
        private String payment;//实付

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }
    }
}
