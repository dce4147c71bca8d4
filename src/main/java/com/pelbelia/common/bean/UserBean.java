/*
 * User info bean that fastjson fills from server JSON and that CommonAppConfig stores as a JSON
 * string. It is Serializable so it can be placed in Intent or Bundle extras.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 直播部分的用户信息
 */
public class UserBean implements Serializable {

    private String id;
    private String userNiceName;
    private String avatar;
    private String avatarThumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The server key is user_nicename; annotating both the getter and the setter keeps parsing and
     * serialising symmetric.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Maps avatar_thumb in both directions.
     */
    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }
}
