/*
 * Holds one set of account amounts and withdrawal settings as text: commission, consumer coupons,
 * points, gold tickets, available and frozen balance, plus the minimum withdrawal amount, the
 * ratio and the reminder. Every field is a String. Each getter returns its field as stored and
 * each setter overwrites it, with no checks or conversion.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * Fields stay null until their setter runs, so callers must handle null before parsing any amount
 * into a number.
 */
public class BalanceBean {
    private String bonus_points;//佣金
    private String consumer_coupon;//消费卷
    private String fugou_points;//幅购积分
    private String gold_ticket;//黄金卷
    private String balance;//可用余额
    private String frozen_balance;//冻结余额
    /**
     * This is a String like the amounts, so checking a balance against this minimum needs both
     * parsed to numbers first; compared as strings, "9" orders after "10".
     */
    private String withdraw_start_amount;//提现起步金额
    private String draw_alert;//佣金提现操作提醒
    private String withdraw_proportion;//提现比例

    public String getBonus_points() {
        return bonus_points;
    }

    public void setBonus_points(String bonus_points) {
        this.bonus_points = bonus_points;
    }

    public String getConsumer_coupon() {
        return consumer_coupon;
    }

    public void setConsumer_coupon(String consumer_coupon) {
        this.consumer_coupon = consumer_coupon;
    }

    public String getFugou_points() {
        return fugou_points;
    }

    public void setFugou_points(String fugou_points) {
        this.fugou_points = fugou_points;
    }

    public String getGold_ticket() {
        return gold_ticket;
    }

    public void setGold_ticket(String gold_ticket) {
        this.gold_ticket = gold_ticket;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFrozen_balance() {
        return frozen_balance;
    }

    public void setFrozen_balance(String frozen_balance) {
        this.frozen_balance = frozen_balance;
    }

    public String getWithdraw_start_amount() {
        return withdraw_start_amount;
    }

    public void setWithdraw_start_amount(String withdraw_start_amount) {
        this.withdraw_start_amount = withdraw_start_amount;
    }

    public String getDraw_alert() {
        return draw_alert;
    }

    public void setDraw_alert(String draw_alert) {
        this.draw_alert = draw_alert;
    }

    public String getWithdraw_proportion() {
        return withdraw_proportion;
    }

    public void setWithdraw_proportion(String withdraw_proportion) {
        this.withdraw_proportion = withdraw_proportion;
    }
}
