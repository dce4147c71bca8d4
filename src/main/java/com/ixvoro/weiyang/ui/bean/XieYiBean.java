/*
 * One agreement article reference: its id and title, both read-only strings.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 协议文章
 */
public class XieYiBean {

    private String article_id;
    private String article_title;

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }
}
