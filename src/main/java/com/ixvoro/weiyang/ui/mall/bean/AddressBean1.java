/*
 * Holds one delivery address as plain strings, with the region split into separate province, city
 * and area ids. It implements Serializable so the whole object can travel as an Intent extra.
 * Every field starts null until its setter is called.
 */
package com.ixvoro.weiyang.ui.mall.bean;

import java.io.Serializable;

/**
 * 商城下单默认地址（userDefaultAdress）。随 Intent 传给自提点选择页，所以可序列化。
 */
public class AddressBean1 implements Serializable {
    /**
     * Ids are strings, so compare them with equals, not ==.
     */
    private String adress_id;//地址id
    private String name;//收货人
    private String phone;//电话
    private String adress;//详细地址
    /**
     * The three region ids are independent fields. Nothing here checks that the city lies in the
     * province or the area in the city.
     */
    private String province_id;//省id
    private String city_id;//市id
    private String area_id;//区id

    public String getAdress_id() {
        return adress_id;
    }

    public void setAdress_id(String adress_id) {
        this.adress_id = adress_id;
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

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }
}
