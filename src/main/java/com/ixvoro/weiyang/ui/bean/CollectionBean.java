package com.ixvoro.weiyang.ui.bean;

import java.util.List;

/**
 * 收藏
 */
public class CollectionBean {

    private String collect_id;
    private String meal_id;
    private List<GroupBean> group_list;
    private boolean select;

    public String getCollect_id() {
        return collect_id;
    }

    public String getMeal_id() {
        return meal_id;
    }

    public List<GroupBean> getGroup_list() {
        return group_list;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
