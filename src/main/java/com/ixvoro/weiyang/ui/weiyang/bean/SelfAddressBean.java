/*
 * Holds one self-pickup point: its id, a contact name, a phone, and the address split into
 * province, city, area and street detail. It implements Serializable and has only String fields,
 * so an instance can be put into an Intent extra and read back with getSerializableExtra.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import java.io.Serializable;

/**
 * 自提点（selfAddressList）。选中后随 Intent 返回，所以可序列化。
 */
public class SelfAddressBean implements Serializable {
    private String self_address_id;//自提点id
    private String name;//联系人
    private String phone;//电话
    private String province;//省
    private String city;//市
    private String area;//区
    private String address;//详细地址

    public String getSelf_address_id() {
        return self_address_id;
    }

    public void setSelf_address_id(String self_address_id) {
        this.self_address_id = self_address_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
