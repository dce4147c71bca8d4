/*
 * Plain mutable holder for one home playback row, with all six fields kept as strings behind
 * matching getters and setters. The adapter reads thumb, avatar, nums, title and user_nicename,
 * but not id. Because nums stays a string, the adapter decides when to show 0 with an empty check,
 * not by parsing a number.
 */
package com.pelbelia.main.bean;

/**
 * 首页回放的一项: 一位有回放的主播 (id 是主播的 uid) 和他最近一场回放的标题, 封面; nums 是回放场数
 */
public class PlaybackBean {

    private String id;
    private String user_nicename;
    private String avatar;
    private String title;
    private String thumb;
    private String nums;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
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
}
