/*
 * Holds one entry as two strings, name and cid, which are set and read only through plain getters
 * and setters with no checks.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 搜索历史
 */
public class HistorySearchBean {

    private String name;
    private String cid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
