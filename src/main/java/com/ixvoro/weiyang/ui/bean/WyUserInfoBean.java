/*
 * Holds a user's profile values as Strings: a superior user id, several is_ flags, a rank and
 * level, and balance-style amounts. Each value has one plain getter and setter, with no logic
 * between them.
 */
package com.ixvoro.weiyang.ui.bean;

public class WyUserInfoBean {

    /**
     * Every field starts null and is changed only by its setter; no field is derived from another,
     * so rank_id and rank_name can disagree if set separately.
     */
    private String superior_user_id;
    /**
     * The is_ flags are text, not booleans, so callers compare strings and must treat null as its
     * own case.
     */
    private String is_smm;
    private String is_live;
    private String is_video;
    private String rank_id;
    private String rank_name;
    private String user_level;
    /**
     * balance, integral, funds and remaining_commission are numeric only by convention; parse them
     * before doing arithmetic.
     */
    private String balance;
    private String integral;
    private String funds;
    private String remaining_commission;

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    public String getSuperior_user_id() {
        return superior_user_id;
    }

    public void setSuperior_user_id(String superior_user_id) {
        this.superior_user_id = superior_user_id;
    }

    public String getIs_smm() {
        return is_smm;
    }

    public void setIs_smm(String is_smm) {
        this.is_smm = is_smm;
    }

    public String getRank_id() {
        return rank_id;
    }

    public void setRank_id(String rank_id) {
        this.rank_id = rank_id;
    }


    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getFunds() {
        return funds;
    }

    public void setFunds(String funds) {
        this.funds = funds;
    }

    public String getRemaining_commission() {
        return remaining_commission;
    }

    public void setRemaining_commission(String remaining_commission) {
        this.remaining_commission = remaining_commission;
    }

    public String getRank_name() {
        return rank_name;
    }

    public void setRank_name(String rank_name) {
        this.rank_name = rank_name;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }


}
