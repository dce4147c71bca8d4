package com.ixvoro.weiyang.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 定位/选择的城市。本地只存一条, AppContext 启动时读回。
 */
@Entity
public class LocationBean {

    @Id(autoincrement = true)
    private Long id;
    private String city;  // 定位城市
    private String cityCode;
    private String setcity;  // 选择的城市
    private String setcityCode;
    private String cityid;  // 选择城市的 id (接口 getCsId)
    private String latitude;  // 纬度
    private String longitude;  // 经度

    @Generated
    public LocationBean(Long id, String city, String cityCode, String setcity, String setcityCode, String cityid, String latitude, String longitude) {
        this.id = id;
        this.city = city;
        this.cityCode = cityCode;
        this.setcity = setcity;
        this.setcityCode = setcityCode;
        this.cityid = cityid;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Generated
    public LocationBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getSetcity() {
        return this.setcity;
    }

    public void setSetcity(String setcity) {
        this.setcity = setcity;
    }

    public String getSetcityCode() {
        return this.setcityCode;
    }

    public void setSetcityCode(String setcityCode) {
        this.setcityCode = setcityCode;
    }

    public String getCityid() {
        return this.cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
