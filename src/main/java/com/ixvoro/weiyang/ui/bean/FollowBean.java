package com.ixvoro.weiyang.ui.bean;

import java.util.List;

/**
 * 关注的店铺
 */
public class FollowBean {

    private List<StoreListBean> store_list;

    public List<StoreListBean> getStore_list() {
        return store_list;
    }

    public static class StoreListBean {

        private String store_id;
        private boolean select;

        public String getStore_id() {
            return store_id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
