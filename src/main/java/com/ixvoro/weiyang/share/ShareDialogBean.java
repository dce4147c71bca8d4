/*
 * Server share data: page link, image, title, mini-program path, item and price.
 */
package com.ixvoro.weiyang.share;

/***
 * 分享实体类
 */
public class ShareDialogBean {
    public String wap_url;
    public String img_path;
    public String title;
    public String miniapp;
    public String item_id;
    public String price;
}
