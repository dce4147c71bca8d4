/*
 * Holds one bound bank card: its own id, the bank's id and name, the card number and the opening
 * bank, all as strings read through getters.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 已绑定的银行卡
 */
public class BankCardBean {

    private String b_id;
    private String bank_id;
    private String bank_name;
    private String bank_card;
    private String open_bank;

    public String getB_id() {
        return b_id;
    }

    public String getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_card() {
        return bank_card;
    }

    public String getOpen_bank() {
        return open_bank;
    }
}
