/*
 * Holds one version record as eight String fields behind plain getters and setters, so comparing
 * versions is left to the caller. A plain String compareTo puts "1.10" before "1.9", because the
 * third characters compare as '1' < '9'.
 */
package com.ixvoro.weiyang.ui.bean;

public class VersionBean {
    private String version_id;
    private String version_content;
    private String version_detail;
    private String version_number;
    /**
     * version_type and status accept any text; no allowed values are checked here.
     */
    private String version_type;
    private String status;
    private String update_time;
    /**
     * change is free text like the rest, with its accessors placed last.
     */
    private String change;

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getVersion_detail() {
        return version_detail;
    }

    public void setVersion_detail(String version_detail) {
        this.version_detail = version_detail;
    }

    public String getVersion_number() {
        return version_number;
    }

    public void setVersion_number(String version_number) {
        this.version_number = version_number;
    }

    public String getVersion_type() {
        return version_type;
    }

    public void setVersion_type(String version_type) {
        this.version_type = version_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * update_time is stored as given, without parsing.
     */
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getVersion_content() {
        return version_content;
    }

    public void setVersion_content(String version_content) {
        this.version_content = version_content;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }
}
