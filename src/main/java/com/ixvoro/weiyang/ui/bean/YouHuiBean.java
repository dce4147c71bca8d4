/*
 * Holds a count named num together with a list of FavourBean entries. Each entry carries an id, a
 * name, start and stop times, a type, reduce_money and favour_discount, all as Strings.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

public class YouHuiBean {

    /**
     * num is stored apart from favour and is not kept equal to favour.size(); either may be set
     * without the other, and an unset num reads as 0.
     */
    private int num;
    private List<FavourBean> favour;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<FavourBean> getFavour() {
        return favour;
    }

    public void setFavour(List<FavourBean> favour) {
        this.favour = favour;
    }

    /**
     * FavourBean is a non-static inner class, so each instance needs an enclosing YouHuiBean; code
     * that creates entries on their own, by reflection or otherwise, has to supply one.
     */
    public class FavourBean {

        private String user_favour_id;
        private String favour_name;
        private String start_time;
        private String stop_time;
        /**
         * favour_type, reduce_money and favour_discount are independent strings; nothing here
         * chooses between them by type.
         */
        private String favour_type;
        private String reduce_money;
        private String favour_discount;

        public String getUser_favour_id() {
            return user_favour_id;
        }

        public void setUser_favour_id(String user_favour_id) {
            this.user_favour_id = user_favour_id;
        }

        public String getFavour_name() {
            return favour_name;
        }

        public void setFavour_name(String favour_name) {
            this.favour_name = favour_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStop_time() {
            return stop_time;
        }

        public void setStop_time(String stop_time) {
            this.stop_time = stop_time;
        }

        public String getFavour_type() {
            return favour_type;
        }

        public void setFavour_type(String favour_type) {
            this.favour_type = favour_type;
        }

        public String getReduce_money() {
            return reduce_money;
        }

        public void setReduce_money(String reduce_money) {
            this.reduce_money = reduce_money;
        }

        public String getFavour_discount() {
            return favour_discount;
        }

        public void setFavour_discount(String favour_discount) {
            this.favour_discount = favour_discount;
        }
    }
}
