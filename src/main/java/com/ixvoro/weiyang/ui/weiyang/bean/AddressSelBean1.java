/*
 * Holds one city option as an id and a display name, both plain strings; BankCityBean extends it
 * without adding fields.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 市（getCity）。
 */
public class AddressSelBean1 {
    private String city_id;//市id
    private String city_name;//市名称

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
