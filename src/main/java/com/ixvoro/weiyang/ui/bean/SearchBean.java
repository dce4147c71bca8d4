/*
 * One recommended search word with its id and the module it belongs to, all read-only strings.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 搜索推荐词及其模块
 */
public class SearchBean {

    private String c_id;
    private String keyword;
    private String module;

    public String getC_id() {
        return c_id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getModule() {
        return module;
    }
}
