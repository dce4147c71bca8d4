/*
 * One viewing record of an ad video: title, cover picture and look_time, all read-only strings.
 */
package com.ixvoro.weiyang.ui.guanggao.bean;

/**
 * 广告观看记录
 */
public class GuangGaoHistoryBean {

    private String video_title;
    private String video_pic;
    private String look_time;

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public String getLook_time() {
        return look_time;
    }
}
