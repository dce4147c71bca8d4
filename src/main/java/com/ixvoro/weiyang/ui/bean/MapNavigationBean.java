/*
 * Serializable holder of one navigation target's name and coordinates, all kept as strings, so the
 * whole object can be passed wherever Java serialization is used.
 */
package com.ixvoro.weiyang.ui.bean;

import java.io.Serializable;

/**
 * 地图导航的目的地
 */
public class MapNavigationBean implements Serializable {

    private String name;
    private String lat;
    /**
     * Longitude, text like lat; callers parse both before use.
     */
    private String longs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongs() {
        return longs;
    }

    public void setLongs(String longs) {
        this.longs = longs;
    }
}
