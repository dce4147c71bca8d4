/*
 * Menu entry built once with all four values; afterwards only the badge count can change, through
 * setNum.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * “我的”页菜单项: 角标数量、图标资源、名称
 */
public class MenuBean {

    private int num; // 角标数量, 0 不显示
    private int img; // 图标资源 id
    private String name;
    private boolean show;

    public MenuBean(int num, int img, String name, boolean show) {
        this.num = num;
        this.img = img;
        this.name = name;
        this.show = show;
    }

    public int getNum() {
        return num;
    }

    /**
     * The only mutator, so a badge count can be refreshed on an existing item without rebuilding
     * it.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
