/*
 * Groups an area_id with four AdvertEntity lists. Each has a plain getter and setter that share
 * the list reference, so every value is null until set and is never copied.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

public class IndexBean {
    private String area_id;
    private List<AdvertEntity> slides;//首页滚动图1张 首页轮播
    private List<AdvertEntity> slides_center;//广告位1 首页滚动图2张 首页轮播中间
    private List<AdvertEntity> slider_list;//广告位3   广告  二级页面轮播
    /**
     * Unlike the three lists above it, this one has no explanatory note; it follows the same rules
     * and may be null.
     */
    private List<AdvertEntity> great_index_advert;
    public List<AdvertEntity> getGreat_index_advert() {
        return great_index_advert;
    }
    public void setGreat_index_advert(List<AdvertEntity> great_index_advert) {
        this.great_index_advert = great_index_advert;
    }


    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public List<AdvertEntity> getSlides() {
        return slides;
    }

    public void setSlides(List<AdvertEntity> slides) {
        this.slides = slides;
    }

    public List<AdvertEntity> getSlides_center() {
        return slides_center;
    }

    public void setSlides_center(List<AdvertEntity> slides_center) {
        this.slides_center = slides_center;
    }

    public List<AdvertEntity> getSlider_list() {
        return slider_list;
    }

    public void setSlider_list(List<AdvertEntity> slider_list) {
        this.slider_list = slider_list;
    }
}
