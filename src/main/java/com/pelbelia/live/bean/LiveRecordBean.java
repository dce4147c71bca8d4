/*
 * One replay record as shown in MyZhiBoAdapter rows. Every field is a string, including the viewer
 * count and both times. Unlike LiveBaseBean it is not Serializable, so it cannot go into an Intent
 * extra as it is.
 */
package com.pelbelia.live.bean;

/**
 * 一条直播记录 (回放)
 */
public class LiveRecordBean {

    private String id;
    private String uid;
    private String title;
    private String thumb;
    /**
     * Text count; an empty value is shown as 0.
     */
    private String nums;
    private String starttime;
    /**
     * May be empty; the adapter then shows only starttime.
     */
    private String endtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
