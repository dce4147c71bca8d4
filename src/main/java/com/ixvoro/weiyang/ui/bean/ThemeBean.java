/*
 * Holds theme settings as 19 String fields with plain accessors: ten bt_ values in five pairs that
 * differ only by a trailing 1, bt_color, and eight home_, me_topimg, splash and first_color
 * values. Nothing is parsed or checked here, so a caller turning one of these Strings into a
 * colour or an image must handle null or malformed text itself.
 */
package com.ixvoro.weiyang.ui.bean;

public class ThemeBean {
    private String bt_tuangou;//团购颜色
    /**
     * Each pair is two independent fields; setting bt_tuangou leaves bt_tuangou1 untouched, so a
     * theme can carry a normal value with no selected value, and a reader cannot assume both are
     * set.
     */
    private String bt_tuangou1;//团购的选中颜色
    private String bt_jingpin;//精品颜色
    private String bt_jingpin1;//精品的选中颜色
    private String bt_waimai;//外卖颜色
    private String bt_waimai1;//外卖的选中颜色
    private String bt_wo;//我的
    private String bt_wo1;//我的选中颜色
    /**
     * bt_color has no variant with a trailing 1, unlike the five pairs around it.
     */
    private String bt_color;//样式颜色
    private String bt_shouye;  //首页颜色
    private String bt_shouye1;//首页选中颜色
    /**
     * home_tag, home_bg, home_tagtext and home_tagbg are colours that MallFragment parses.
     */
    private String home_tag;//0没选中，1选中
    private String home_bg;
    private String home_tagtext;
    private String home_tagbg;
    /**
     * home_img, me_topimg and splash are stored as text only; the bean does not load or validate
     * anything they refer to.
     */
    private String home_img;
    private String me_topimg;
    private String splash;//启动页
    /**
     * first_color is kept separate from bt_shouye even though both field comments mention the home
     * page, and setting one never changes the other.
     */
    private String first_color;//首页色

    public String getBt_tuangou() {
        return bt_tuangou;
    }

    public void setBt_tuangou(String bt_tuangou) {
        this.bt_tuangou = bt_tuangou;
    }

    public String getBt_tuangou1() {
        return bt_tuangou1;
    }

    public void setBt_tuangou1(String bt_tuangou1) {
        this.bt_tuangou1 = bt_tuangou1;
    }

    public String getBt_jingpin() {
        return bt_jingpin;
    }

    public void setBt_jingpin(String bt_jingpin) {
        this.bt_jingpin = bt_jingpin;
    }

    public String getBt_jingpin1() {
        return bt_jingpin1;
    }

    public void setBt_jingpin1(String bt_jingpin1) {
        this.bt_jingpin1 = bt_jingpin1;
    }

    public String getBt_waimai() {
        return bt_waimai;
    }

    public void setBt_waimai(String bt_waimai) {
        this.bt_waimai = bt_waimai;
    }

    public String getBt_waimai1() {
        return bt_waimai1;
    }

    public void setBt_waimai1(String bt_waimai1) {
        this.bt_waimai1 = bt_waimai1;
    }

    public String getBt_wo() {
        return bt_wo;
    }

    public void setBt_wo(String bt_wo) {
        this.bt_wo = bt_wo;
    }

    public String getBt_wo1() {
        return bt_wo1;
    }

    public void setBt_wo1(String bt_wo1) {
        this.bt_wo1 = bt_wo1;
    }

    public String getBt_color() {
        return bt_color;
    }

    public void setBt_color(String bt_color) {
        this.bt_color = bt_color;
    }

    public String getBt_shouye() {
        return bt_shouye;
    }

    public void setBt_shouye(String bt_shouye) {
        this.bt_shouye = bt_shouye;
    }

    public String getBt_shouye1() {
        return bt_shouye1;
    }

    public void setBt_shouye1(String bt_shouye1) {
        this.bt_shouye1 = bt_shouye1;
    }

    /**
     * Returns home_tag exactly as set, so an unset theme yields null rather than a default.
     */
    public String getHome_tag() {
        return home_tag;
    }

    public void setHome_tag(String home_tag) {
        this.home_tag = home_tag;
    }

    public String getHome_bg() {
        return home_bg;
    }

    public void setHome_bg(String home_bg) {
        this.home_bg = home_bg;
    }

    public String getHome_tagtext() {
        return home_tagtext;
    }

    public void setHome_tagtext(String home_tagtext) {
        this.home_tagtext = home_tagtext;
    }

    public String getHome_tagbg() {
        return home_tagbg;
    }

    public void setHome_tagbg(String home_tagbg) {
        this.home_tagbg = home_tagbg;
    }

    public String getHome_img() {
        return home_img;
    }

    public void setHome_img(String home_img) {
        this.home_img = home_img;
    }

    public String getMe_topimg() {
        return me_topimg;
    }

    public void setMe_topimg(String me_topimg) {
        this.me_topimg = me_topimg;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getFirst_color() {
        return first_color;
    }

    public void setFirst_color(String first_color) {
        this.first_color = first_color;
    }
}
