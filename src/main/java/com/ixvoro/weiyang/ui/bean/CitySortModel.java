/*
 * Holds one sorted-list entry as three strings, html, first and area_id, through plain getters and
 * setters. All three stay null until set, and nothing ties first to the content of html.
 */
package com.ixvoro.weiyang.ui.bean;

public class CitySortModel {
    private String html;
    private String first;
    private String area_id;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
