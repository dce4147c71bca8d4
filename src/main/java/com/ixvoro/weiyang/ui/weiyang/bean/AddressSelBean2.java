/*
 * Holds one district option as an id and a display name, both plain strings; the id field has the
 * same name AuthenticationBean uses.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 区（getArea）。
 */
public class AddressSelBean2 {
    private String area_id;//区id
    private String area_name;//区名称

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
