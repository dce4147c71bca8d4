/*
 * Holds the goods of an order awaiting review, one OrderBean per line. Each OrderBean carries both
 * the data received and the review being written: comment, score, anonymous flag and uploaded
 * image names are strings set by the review page, while images picked on the device sit in a
 * separate list.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import com.ixvoro.weiyang.ui.bean.LocalFile;

import java.util.List;

/**
 * 待评价订单（comment）。评语、评分、匿名、图片由评价页填写。
 */
public class BoutiqueToEvaluateBean {
    private List<OrderBean> order;//订单商品

    public List<OrderBean> getOrder() {
        return order;
    }

    public void setOrder(List<OrderBean> order) {
        this.order = order;
    }

    public static class OrderBean {
        private String order_item_id;//订单商品id
        private String item_id;//商品id
        private String item_title;//商品名称
        private String pic_url;//商品图片
        private String comment;//评语
        /**
         * A string, so a numeric score such as 4 is stored as "4".
         */
        private String score;//评分
        private String anonymous;//0-否 1-匿名
        /**
         * To add another uploaded image, join it to the existing text with a comma: "a.jpg"
         * becomes "a.jpg,b.jpg".
         */
        private String inputimg;//已上传的图片，逗号分隔
        /**
         * transient keeps it out of Java serialization and out of JSON mappers that skip transient
         * fields by default, so with such a mapper it is neither sent nor filled from received
         * data, and it stays null until set.
         */
        private transient List<LocalFile> checkedItems;//已选图片 (本地选的, 不来自后台)

        public String getOrder_item_id() {
            return order_item_id;
        }

        public void setOrder_item_id(String order_item_id) {
            this.order_item_id = order_item_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_title() {
            return item_title;
        }

        public void setItem_title(String item_title) {
            this.item_title = item_title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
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
}
