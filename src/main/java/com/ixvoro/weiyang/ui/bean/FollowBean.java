/*
 * Wraps the followed-store list in its store_list field; each StoreListBean carries an id, name,
 * picture and address plus a select flag.
 */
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
        private String name;
        private String pic_info;
        private String adress;
        /**
         * The only writable field; it is false on creation and changes only through setSelect.
         */
        private boolean select;

        public String getStore_id() {
            return store_id;
        }

        public String getName() {
            return name;
        }

        public String getPic_info() {
            return pic_info;
        }

        public String getAdress() {
            return adress;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
