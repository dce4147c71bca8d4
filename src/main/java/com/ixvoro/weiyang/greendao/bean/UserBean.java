package com.ixvoro.weiyang.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 登录的账号: 登录接口的 data 由 Gson 直接读成本类, 字段名即 JSON 的键。本地只存一条 (登录时先清表)。
 */
@Entity
public class UserBean {

    @Id(autoincrement = true)
    private Long id;
    private String uid;  // 用户id
    private String wy_user_id;  // 账号 (二维码, 子账号)
    private String rank_id;  // 等级
    private String phone;
    private String parent_user_id;  // "0" 为子账号
    private String nickname;
    private String is_smm;  // 实名认证, "0" 未认证
    private String user_pic;  // 头像
    private String user_account;  // 昵称/账号名
    private String sex;  // 1 男 2 女
    private String avatar;
    private String openid;
    private String info;  // JSON: id 和 token (直播模块的登录信息)

    @Generated
    public UserBean(Long id, String uid, String wy_user_id, String rank_id, String phone, String parent_user_id, String nickname, String is_smm, String user_pic, String user_account, String sex, String avatar, String openid, String info) {
        this.id = id;
        this.uid = uid;
        this.wy_user_id = wy_user_id;
        this.rank_id = rank_id;
        this.phone = phone;
        this.parent_user_id = parent_user_id;
        this.nickname = nickname;
        this.is_smm = is_smm;
        this.user_pic = user_pic;
        this.user_account = user_account;
        this.sex = sex;
        this.avatar = avatar;
        this.openid = openid;
        this.info = info;
    }

    @Generated
    public UserBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWy_user_id() {
        return this.wy_user_id;
    }

    public void setWy_user_id(String wy_user_id) {
        this.wy_user_id = wy_user_id;
    }

    public String getRank_id() {
        return this.rank_id;
    }

    public void setRank_id(String rank_id) {
        this.rank_id = rank_id;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getParent_user_id() {
        return this.parent_user_id;
    }

    public void setParent_user_id(String parent_user_id) {
        this.parent_user_id = parent_user_id;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIs_smm() {
        return this.is_smm;
    }

    public void setIs_smm(String is_smm) {
        this.is_smm = is_smm;
    }

    public String getUser_pic() {
        return this.user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getUser_account() {
        return this.user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOpenid() {
        return this.openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getInfo() {
        return this.info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
