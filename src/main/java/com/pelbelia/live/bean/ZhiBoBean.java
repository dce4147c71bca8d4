/*
 * Holds a user's current live stream with snake_case names and every value as a string. It shares
 * the base fields with LiveBean but keeps its own copies of the profile and room-type fields,
 * where LiveBean uses int for sex, level, type and game action.
 */
package com.pelbelia.live.bean;

/**
 * 用户当前的直播 (getLiveInfo); sex, level_anchor, type, game_action 是整数字符串
 */
public class ZhiBoBean extends LiveBaseBean {

    private String avatar_thumb;
    private String user_nicename;
    /**
     * An integer kept as text, for example "1". Integer.parseInt on a null or empty value throws
     * NumberFormatException, so check it before converting.
     */
    private String sex;
    private String level_anchor;
    private String type;
    private String type_val;
    /**
     * The same value LiveBean calls goodNum; both are strings, so no conversion is needed.
     */
    private String goodnum;
    private String game_action;
    /**
     * Start time, which LiveBean has no field for.
     */
    private String starttime;

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLevel_anchor() {
        return level_anchor;
    }

    public void setLevel_anchor(String level_anchor) {
        this.level_anchor = level_anchor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_val() {
        return type_val;
    }

    public void setType_val(String type_val) {
        this.type_val = type_val;
    }

    public String getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(String goodnum) {
        this.goodnum = goodnum;
    }

    public String getGame_action() {
        return game_action;
    }

    public void setGame_action(String game_action) {
        this.game_action = game_action;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}
