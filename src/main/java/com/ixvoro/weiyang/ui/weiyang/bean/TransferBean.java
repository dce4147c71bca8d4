/*
 * Holds the balance, gold ticket count and a withdrawal note shown to the user, each as an
 * unparsed string, so an amount such as "0.00" must be parsed before any arithmetic.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

public class TransferBean {
    /**
     * balance : 0.00
     * gold_ticket : 6
     * wxts : 提现到账须5个工作日内，工作日为周一至周五之间
     */

    private String balance;//	余额
    private String gold_ticket;//	黄金券
    private String wxts;//	提现说明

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

    public String getWxts() {
        return wxts;
    }

    public void setWxts(String wxts) {
        this.wxts = wxts;
    }
}
