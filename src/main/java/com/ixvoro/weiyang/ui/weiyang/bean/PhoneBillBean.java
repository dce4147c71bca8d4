/*
 * Describes a phone top-up screen: the phone number, a notice text and a list of top-up options,
 * each with an id, face amount, fee and status. Each option also carries a local selection flag
 * that is not part of the received data and lets a list remember which entry the user picked.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import java.util.List;

public class PhoneBillBean {

    /**
     * moblist : [{"e_id":"2","mob_money":"20","mob_fee":"20.2400","status":"1"}]
     */

    private String phone;
    private List<MoblistBean> moblist;

    private String notice;


    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<MoblistBean> getMoblist() {
        return moblist;
    }

    public void setMoblist(List<MoblistBean> moblist) {
        this.moblist = moblist;
    }

    /**
     * Non-static inner class, so each option instance is bound to an enclosing PhoneBillBean.
     */
    public class MoblistBean {

        /**
         * e_id : 2
         * mob_money : 20
         * mob_fee : 20.2400
         * status : 1
         */

        private String e_id;
        private String mob_money;
        private String mob_fee;
        private String status;

        /**
         * Starts false for every new option and changes only through setSelect, so clearing the
         * other entries when one is chosen is up to the caller.
         */
        private boolean isSelect = false;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getE_id() {
            return e_id;
        }

        public void setE_id(String e_id) {
            this.e_id = e_id;
        }

        public String getMob_money() {
            return mob_money;
        }

        public void setMob_money(String mob_money) {
            this.mob_money = mob_money;
        }

        public String getMob_fee() {
            return mob_fee;
        }

        public void setMob_fee(String mob_fee) {
            this.mob_fee = mob_fee;
        }


        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
