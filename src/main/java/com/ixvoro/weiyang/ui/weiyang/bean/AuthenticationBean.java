/*
 * Holds a user's real-name verification record: name, sex code, ID number, phone, registered
 * address and four region ids, all strings with plain getters and setters. The region ids run from
 * province down to town and use the same field names as the AddressSelBean classes.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 实名认证信息（certification）。
 */
public class AuthenticationBean {
    private String name;//姓名
    /**
     * A string code, so compare it with "1" or "2" as text rather than parsing it; any other value
     * is kept as given.
     */
    private String sex;//1-男 2-女
    private String id_card;//身份证号
    private String mobile_phone;//手机号
    private String sfz_address;//户籍地址
    private String province_id;//省id
    private String city_id;//市id
    private String area_id;//区id
    private String town_id;//镇id

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getSfz_address() {
        return sfz_address;
    }

    public void setSfz_address(String sfz_address) {
        this.sfz_address = sfz_address;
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

    public String getTown_id() {
        return town_id;
    }

    public void setTown_id(String town_id) {
        this.town_id = town_id;
    }
}
