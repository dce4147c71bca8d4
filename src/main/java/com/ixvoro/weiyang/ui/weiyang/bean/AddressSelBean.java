/*
 * Holds one province option as an id and a display name, both plain strings with no checks; either
 * may be null until set.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 省（getProvince）。
 */
public class AddressSelBean {
    private String province_id;//省id
    private String province_name;//省名称

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }
}
