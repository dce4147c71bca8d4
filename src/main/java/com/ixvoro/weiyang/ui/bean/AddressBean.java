/*
 * Holds one delivery address as strings: the contact, the region as both names and ids, the street
 * text, coordinates and delivery details. It implements Serializable, so a whole address can
 * travel between screens, for example as an Intent extra. Every field has only a getter.
 */
package com.ixvoro.weiyang.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {

    private String adress_id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String province_id;
    private String city_id;
    private String area_id;
    private String adress;
    private String adress_name; // 定位地点名称
    private String adress_type;
    private String zipcode;
    private String defaults; // 1 默认地址
    private String lat;
    /**
     * Latitude and longitude stay strings, so parse them before any distance maths.
     */
    private String longs;
    private String delivery_radius; // 配送范围 km
    private List<String> time_list; // 可选送达时间

    public String getAdress_id() {
        return adress_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getAdress() {
        return adress;
    }

    public String getAdress_name() {
        return adress_name;
    }

    public String getAdress_type() {
        return adress_type;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getDefaults() {
        // Kept as a string, so compare it with "1".equals(...) and not with ==.
        return defaults;
    }

    public String getLat() {
        return lat;
    }

    public String getLongs() {
        return longs;
    }

    public String getDelivery_radius() {
        return delivery_radius;
    }

    /**
     * Returns the held list itself, so a change made through it changes this address.
     */
    public List<String> getTime_list() {
        return time_list;
    }
}
