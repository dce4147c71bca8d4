/*
 * Holds the choices offered when adding a bank card: a list of banks and a list of provinces, each
 * entry an id with its display name, all kept as strings. Either list stays null until it is set.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

import java.util.List;

/**
 * 添加银行卡页的选项（add_bank）：可选银行和省份。
 */
public class AddBankCardBean {
    private List<BlistBean> blist;//银行列表
    private List<PlistsBean> p_lists;//省份列表

    public List<BlistBean> getBlist() {
        return blist;
    }

    public void setBlist(List<BlistBean> blist) {
        this.blist = blist;
    }

    public List<PlistsBean> getP_lists() {
        return p_lists;
    }

    public void setP_lists(List<PlistsBean> p_lists) {
        this.p_lists = p_lists;
    }

    /**
     * One bank choice; the id and the name come as a pair, so a picker that shows the name should
     * keep the id from the same entry.
     */
    public static class BlistBean {
        private String bank_id;//银行id
        private String bank_name;//银行名称

        public String getBank_id() {
            return bank_id;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }
    }

    /**
     * Has the same two fields as AddressSelBean, in its own nested type.
     */
    public static class PlistsBean {
        private String province_id;//省id
        private String province_name;//省名称

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }
    }
}
