/*
 * Data holder for the live-stream fields that LiveBean and ZhiBoBean share, all kept as strings.
 * It is Serializable so that LiveBean can travel in an Intent extra, as LiveAnchorActivity.forward
 * does.
 */
package com.pelbelia.live.bean;

import java.io.Serializable;

/**
 * 直播信息中 LiveBean 和 ZhiBoBean 同名同型的字段
 */
public class LiveBaseBean implements Serializable {

    /**
     * The anchor's uid. LiveAnchorActivity uses it as the IM room id and compares it with the
     * logged-in uid.
     */
    private String uid;
    private String avatar;
    private String title;
    private String city;
    private String stream;
    private String pull;
    private String thumb;
    /**
     * Viewer count as text; screens show 0 when it is empty.
     */
    private String nums;
    private String game;
    /**
     * Viewers see the goods button only when this is exactly "1".
     */
    private String is_goods;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getIs_goods() {
        return is_goods;
    }

    public void setIs_goods(String is_goods) {
        this.is_goods = is_goods;
    }
}
