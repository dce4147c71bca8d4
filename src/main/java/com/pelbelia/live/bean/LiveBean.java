/*
 * Live-room data passed into LiveAnchorActivity. It adds the anchor's profile and room type to the
 * shared base fields, using camelCase names and int types. ZhiBoBean holds the same extra values
 * as strings under snake_case names, so copying one into the other needs each numeric value
 * converted.
 */
package com.pelbelia.live.bean;

/**
 * 进入直播间用的直播信息
 */
public class LiveBean extends LiveBaseBean {

    private String avatarThumb;
    /**
     * Shown as the anchor's name in the live room header.
     */
    private String userNiceName;
    private int sex;
    private int levelAnchor;
    private int type;
    private String typeVal;
    private String goodNum;
    /**
     * An int here, where ZhiBoBean keeps game_action as text.
     */
    private int gameAction;

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevelAnchor() {
        return levelAnchor;
    }

    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeVal() {
        return typeVal;
    }

    public void setTypeVal(String typeVal) {
        this.typeVal = typeVal;
    }

    public String getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public int getGameAction() {
        return gameAction;
    }

    public void setGameAction(int gameAction) {
        this.gameAction = gameAction;
    }
}
