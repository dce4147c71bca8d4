/*
 * Describes one payment option with six String fields and one boolean selection flag, all behind
 * plain getters and setters that store and return values unchanged.
 */
package com.ixvoro.weiyang.ui.bean;

public class PaymentOptionsBean {
    private String ownKey;
    private String balance;
    private String is_pay;
    private String pay_pic;
    private String name;
    private String pay_tenpay_open;
    /**
     * The only non-String field and the only one initialised, so a new option starts unselected;
     * nothing here clears other options, so keeping a single choice selected in a list falls to
     * the caller.
     */
    private boolean isSelect = false;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }


    /**
     * Because the accessors are named isSelect and setSelect, the JavaBeans property they form is
     * select, not isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPay_pic() {
        return pay_pic;
    }

    public void setPay_pic(String pay_pic) {
        this.pay_pic = pay_pic;
    }

    public String getOwnKey() {
        return ownKey;
    }

    public void setOwnKey(String ownKey) {
        this.ownKey = ownKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPay_tenpay_open() {
        return pay_tenpay_open;
    }

    public void setPay_tenpay_open(String pay_tenpay_open) {
        this.pay_tenpay_open = pay_tenpay_open;
    }
}
