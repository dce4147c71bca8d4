/*
 * Read-only copy of the edited profile fields: avatar, nickname and sex, each held as a string.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 修改后的个人资料
 */
public class PerBean {

    private String user_pic;
    private String nickname;
    private String sex;

    public String getUser_pic() {
        return user_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }
}
