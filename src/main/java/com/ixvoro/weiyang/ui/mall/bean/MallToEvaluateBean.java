/*
 * Holds one product's review draft: the product, the buyer's score and text, the anonymity flag,
 * uploaded image paths and locally picked files. Defaults come from the field initialisers, so a
 * bean sent without edits still carries score "5", anonymous "0" and empty text and images.
 */
package com.ixvoro.weiyang.ui.mall.bean;

import com.ixvoro.weiyang.ui.bean.LocalFile;

import java.io.Serializable;
import java.util.List;

/**
 * 商城订单评价页的一件商品，由订单列表或详情组装后随 Intent 传入。
 * 默认 5 分、不匿名、评语和图片为空，与精品评价页一致。
 */
public class MallToEvaluateBean implements Serializable {
    private String shop_id;//商品id
    private String img;//商品图片
    private String comment = "";//评语
    /**
     * A string, not a number; parse it before doing any arithmetic on it.
     */
    private String score = "5";//评分
    private String anonymous = "0";//0-否 1-匿名
    /**
     * Comma-separated: uploading "p1" and then "p2" gives "p1,p2". Add a comma before each new
     * path unless the string is still empty.
     */
    private String inputimg = "";//已上传的图片，逗号分隔
    /**
     * Has no initialiser, so unlike the other draft fields this list is null until set.
     */
    private List<LocalFile> checkedItems;//已选图片

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getInputimg() {
        return inputimg;
    }

    public void setInputimg(String inputimg) {
        this.inputimg = inputimg;
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public void setCheckedItems(List<LocalFile> checkedItems) {
        this.checkedItems = checkedItems;
    }
}
