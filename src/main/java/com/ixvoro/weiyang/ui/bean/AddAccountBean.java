/*
 * Holds a sub-account's id and login account, both read through getters only.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 子账号页信息
 */
public class AddAccountBean {

    private String id;
    private String user_account;

    public String getId() {
        return id;
    }

    public String getUser_account() {
        return user_account;
    }
}
