/*
 * Carries one article list row as four strings, each null until set.
 */
package com.ixvoro.weiyang.ui.mall.bean;

/**
 * 公告/文章列表项（article_list）。
 */
public class GongGaoBean {
    private String article_id;//文章id
    private String article_title;//标题
    /**
     * The type is a raw string with no validation here; compare it with equals.
     */
    private String article_type;//类型
    /**
     * add_time is text, so sorting rows by it is alphabetical, not chronological, unless it is
     * parsed first.
     */
    private String add_time;//发布时间

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_type() {
        return article_type;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
