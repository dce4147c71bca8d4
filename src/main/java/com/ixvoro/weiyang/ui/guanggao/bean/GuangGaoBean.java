/*
 * Serializable ad video: id, title, detail, cover picture, video URL, play count, a mini program
 * path and one nested GoodsArrBean with an item id, type, name and picture URL. The nested class
 * is Serializable too, so the whole object can be written out.
 */
package com.ixvoro.weiyang.ui.guanggao.bean;

import java.io.Serializable;

/**
 * 广告视频
 */
public class GuangGaoBean implements Serializable {

    private String video_id;
    private String video_title;
    private String video_detail;
    private String video_pic;
    private String video_url;
    private String put_num; // 播放量
    private String miniapp; // 小程序路径
    /**
     * One object rather than a list; null until set.
     */
    private GoodsArrBean goods_arr;

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_detail() {
        return video_detail;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getPut_num() {
        return put_num;
    }

    public String getMiniapp() {
        return miniapp;
    }

    public GoodsArrBean getGoods_arr() {
        return goods_arr;
    }

    /**
     * Must stay Serializable: serializing GuangGaoBean also serializes this field, and a
     * non-serializable class here would throw NotSerializableException.
     */
    public static class GoodsArrBean implements Serializable {

        private String item_id;
        private String item_type;
        private String name;
        private String pic_url;

        public String getItem_id() {
            return item_id;
        }

        public String getItem_type() {
            return item_type;
        }

        public String getName() {
            return name;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}
