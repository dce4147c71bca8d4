/*
 * Holds one review: the reviewer's nickname and avatar, the score, the text, the time and a list
 * of pictures. It is Serializable, so a review can be passed between screens, and HotelDetailsBean
 * embeds these as its review list.
 */
package com.ixvoro.weiyang.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评价
 */
public class EvaluateBean implements Serializable {

    private String nickname;
    private String avatar;
    private String score;
    private String comment;
    private String add_time;
    private List<String> pic_arr;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    public String getAdd_time() {
        return add_time;
    }

    public List<String> getPic_arr() {
        return pic_arr;
    }
}
