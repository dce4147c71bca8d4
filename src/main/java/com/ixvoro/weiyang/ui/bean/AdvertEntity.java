/*
 * Holds one advert or carousel slide: its name, picture, optional video, and the jump type and
 * target. Every field has a setter as well as a getter, so an entry can also be built in code.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 广告/轮播图
 */
public class AdvertEntity {

    private String name;
    private String pic;
    private String video;
    private String skip_whe; // 跳转类型
    private String skip_category; // 跳转目标

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSkip_whe() {
        return skip_whe;
    }

    public void setSkip_whe(String skip_whe) {
        this.skip_whe = skip_whe;
    }

    public String getSkip_category() {
        return skip_category;
    }

    public void setSkip_category(String skip_category) {
        this.skip_category = skip_category;
    }
}
