/*
 * Serializable result of a WeChat login: a type flag, a JSON info string and the user's id,
 * avatar, phone, WeChat ids, nickname, picture, sex and parent user id, all strings.
 */
package com.ixvoro.weiyang.ui.bean;

import java.io.Serializable;

/**
 * 微信登录结果, type 1 已绑定
 */
public class WXLoginBean implements Serializable {

    /**
     * String flag; compare with "1".equals(type) to stay null-safe.
     */
    private String type;
    /**
     * Raw JSON text that still has to be parsed to get its fields.
     */
    private String info; // 登录信息 JSON (id, token)
    private String uid;
    private String avatar;
    private String phone;
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private String sex;
    private String parent_user_id;

    public String getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public String getParent_user_id() {
        return parent_user_id;
    }
}
