/*
 * Pairs a branch identifier with its display name, both Strings that the getters return exactly as
 * the setters stored them.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

public class BankCitySBean {
    private String sbank_id;//支行id
    private String sbank_name;//支行名称

    public String getSbank_id() {
        return sbank_id;
    }

    public void setSbank_id(String sbank_id) {
        this.sbank_id = sbank_id;
    }

    public String getSbank_name() {
        return sbank_name;
    }

    public void setSbank_name(String sbank_name) {
        this.sbank_name = sbank_name;
    }
}
