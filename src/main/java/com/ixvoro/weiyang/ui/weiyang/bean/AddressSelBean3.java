/*
 * Holds one town option as an id and a display name, both plain strings; the id field has the same
 * name AuthenticationBean uses.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 镇（getTown）。
 */
public class AddressSelBean3 {
    private String town_id;//镇id
    private String town_name;//镇名称

    public String getTown_id() {
        return town_id;
    }

    public void setTown_id(String town_id) {
        this.town_id = town_id;
    }

    public String getTown_name() {
        return town_name;
    }

    public void setTown_name(String town_name) {
        this.town_name = town_name;
    }
}
