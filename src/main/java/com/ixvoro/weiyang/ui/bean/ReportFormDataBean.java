/*
 * Holds a report payload: scalar String values, many List<String> series of total and per-day yeji
 * figures, the dabiao_butie lists, a date_time list, three lists of DayShareAllowance periods and
 * one UserInfo. Every member is reached through a plain getter and setter with no checks, and the
 * list getters return the stored list object itself, so a caller that edits a returned list edits
 * the bean. Fields start null until set, lists included, so readers must null-check before calling
 * size or get. UserInfo and DayShareAllowance are non-static inner classes holding the nested user
 * record and an allowance period's start, end and amount as text.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

public class ReportFormDataBean {

    /**
     * Flags such as is_show_dabiao_time, is_dls and is_db are Strings rather than booleans, so
     * checks must compare text and must treat null as a case separate from any expected value.
     */
    private String is_show_dabiao_time;
    private String dabiao_time;
    private String dabiao_date;
    /**
     * daojishi, sequence_new, hehuoren and count are held only as text; the bean computes nothing
     * from them.
     */
    private String daojishi;
    private String sequence_new;
    private String hehuoren;
    private String count;
    private String is_dls;
    private String base_id;
    private String base_line;
    /**
     * base_line and xiaofei are text too, so comparing them as amounts means parsing both: "1200"
     * and "980" compare as 1200.0 > 980.0 only after conversion, while as Strings "1200" sorts
     * before "980".
     */
    private String xiaofei;
    /**
     * benyue_geren is a plain List<String> like the series below; its elements are text, so
     * summing them requires parsing each entry.
     */
    private List<String> benyue_geren;
    //个人业绩
    private List<String> yeji;
    //团队业绩
    private List<String> zong_yeji;
    //员工
    private List<String> zong_yeji_yuangong;
    //超市
    private List<String> zong_yeji_chaoshi;
    //代理
    private List<String> zong_yeji_daili;
    //补贷中心
    private List<String> zong_yeji_bld;
    //秒杀
    private List<String> zong_yeji_miaosha;
    //每日业绩
    private List<String> day_zong_yeji;
    /**
     * The day_ lists mirror the zong_yeji lists by name, but nothing here ties their lengths to
     * each other or to date_time, so reading them by a shared index needs a bounds check on each
     * list.
     */
    private List<String> day_zong_yeji_yuangong;
    private List<String> day_zong_yeji_chaoshi;
    private List<String> day_zong_yeji_daili;
    private List<String> day_zong_yeji_bld;
    private List<String> day_zong_yeji_miaosha;
    //保底
    private List<String> dabiao_butie;
    /**
     * dabiao_butie2 is a separate list with no enforced link to dabiao_butie.
     */
    private List<String> dabiao_butie2;

    private List<String> date_time;
    /**
     * 分享津贴
     */
    private List<DayShareAllowance> day_share_allowance;
    /**
     * 福利津贴
     */
    private List<DayShareAllowance> day_welfare_allowance;
    /**
     * 合伙人津贴
     */
    private List<DayShareAllowance> day_partner_allowance;
    /**
     * user_info is a single nested object, null until set, so getUser_info().getUser_name() throws
     * NullPointerException if it was never set.
     */
    private UserInfo user_info;


    public List<String> getDate_time() {
        return date_time;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up through getDate_time.
     */
    public void setDate_time(List<String> date_time) {
        this.date_time = date_time;
    }
    public String getDabiao_time() {
        return dabiao_time;
    }

    public void setDabiao_time(String dabiao_time) {
        this.dabiao_time = dabiao_time;
    }

    public String getDabiao_date() {
        return dabiao_date;
    }

    public void setDabiao_date(String dabiao_date) {
        this.dabiao_date = dabiao_date;
    }

    /**
     * getIs_db and setIs_db sit above the is_db declaration; Java resolves fields wherever they
     * are declared in the class body, so this order has no effect.
     */
    public String getIs_db() {
        return is_db;
    }

    public void setIs_db(String is_db) {
        this.is_db = is_db;
    }

    private String is_db;

    public String getDaojishi() {
        return daojishi;
    }

    public void setDaojishi(String daojishi) {
        this.daojishi = daojishi;
    }

    public String getSequence_new() {
        return sequence_new;
    }

    public void setSequence_new(String sequence_new) {
        this.sequence_new = sequence_new;
    }

    public String getHehuoren() {
        return hehuoren;
    }

    public void setHehuoren(String hehuoren) {
        this.hehuoren = hehuoren;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIs_dls() {
        return is_dls;
    }

    public void setIs_dls(String is_dls) {
        this.is_dls = is_dls;
    }

    public String getBase_id() {
        return base_id;
    }

    public void setBase_id(String base_id) {
        this.base_id = base_id;
    }

    public String getBase_line() {
        return base_line;
    }

    public void setBase_line(String base_line) {
        this.base_line = base_line;
    }

    public String getIs_show_dabiao_time() {
        return is_show_dabiao_time;
    }

    public void setIs_show_dabiao_time(String is_show_dabiao_time) {
        this.is_show_dabiao_time = is_show_dabiao_time;
    }

    public String getXiaofei() {
        return xiaofei;
    }

    public void setXiaofei(String xiaofei) {
        this.xiaofei = xiaofei;
    }

    public List<String> getBenyue_geren() {
        return benyue_geren;
    }

    public void setBenyue_geren(List<String> benyue_geren) {
        this.benyue_geren = benyue_geren;
    }

    public List<String> getYeji() {
        return yeji;
    }

    public void setYeji(List<String> yeji) {
        this.yeji = yeji;
    }

    public List<String> getZong_yeji() {
        return zong_yeji;
    }

    public void setZong_yeji(List<String> zong_yeji) {
        this.zong_yeji = zong_yeji;
    }

    public List<String> getZong_yeji_yuangong() {
        return zong_yeji_yuangong;
    }

    public void setZong_yeji_yuangong(List<String> zong_yeji_yuangong) {
        this.zong_yeji_yuangong = zong_yeji_yuangong;
    }

    public List<String> getZong_yeji_chaoshi() {
        return zong_yeji_chaoshi;
    }

    public void setZong_yeji_chaoshi(List<String> zong_yeji_chaoshi) {
        this.zong_yeji_chaoshi = zong_yeji_chaoshi;
    }

    public List<String> getZong_yeji_daili() {
        return zong_yeji_daili;
    }

    public void setZong_yeji_daili(List<String> zong_yeji_daili) {
        this.zong_yeji_daili = zong_yeji_daili;
    }

    public List<String> getZong_yeji_bld() {
        return zong_yeji_bld;
    }

    public void setZong_yeji_bld(List<String> zong_yeji_bld) {
        this.zong_yeji_bld = zong_yeji_bld;
    }

    public List<String> getZong_yeji_miaosha() {
        return zong_yeji_miaosha;
    }

    public void setZong_yeji_miaosha(List<String> zong_yeji_miaosha) {
        this.zong_yeji_miaosha = zong_yeji_miaosha;
    }

    /**
     * Like every list getter here, returns the stored reference, which may be null or of any
     * length.
     */
    public List<String> getDay_zong_yeji() {
        return day_zong_yeji;
    }

    public void setDay_zong_yeji(List<String> day_zong_yeji) {
        this.day_zong_yeji = day_zong_yeji;
    }

    public List<String> getDay_zong_yeji_yuangong() {
        return day_zong_yeji_yuangong;
    }

    public void setDay_zong_yeji_yuangong(List<String> day_zong_yeji_yuangong) {
        this.day_zong_yeji_yuangong = day_zong_yeji_yuangong;
    }

    public List<String> getDay_zong_yeji_chaoshi() {
        return day_zong_yeji_chaoshi;
    }

    public void setDay_zong_yeji_chaoshi(List<String> day_zong_yeji_chaoshi) {
        this.day_zong_yeji_chaoshi = day_zong_yeji_chaoshi;
    }

    public List<String> getDay_zong_yeji_daili() {
        return day_zong_yeji_daili;
    }

    public void setDay_zong_yeji_daili(List<String> day_zong_yeji_daili) {
        this.day_zong_yeji_daili = day_zong_yeji_daili;
    }

    public List<String> getDay_zong_yeji_bld() {
        return day_zong_yeji_bld;
    }

    public void setDay_zong_yeji_bld(List<String> day_zong_yeji_bld) {
        this.day_zong_yeji_bld = day_zong_yeji_bld;
    }

    public List<String> getDay_zong_yeji_miaosha() {
        return day_zong_yeji_miaosha;
    }

    public void setDay_zong_yeji_miaosha(List<String> day_zong_yeji_miaosha) {
        this.day_zong_yeji_miaosha = day_zong_yeji_miaosha;
    }

    public List<DayShareAllowance> getDay_share_allowance() {
        return day_share_allowance;
    }

    /**
     * The three allowance setters store the given lists directly; each element is a
     * DayShareAllowance, whose creation needs an enclosing ReportFormDataBean instance.
     */
    public void setDay_share_allowance(List<DayShareAllowance> day_share_allowance) {
        this.day_share_allowance = day_share_allowance;
    }

    public List<DayShareAllowance> getDay_welfare_allowance() {
        return day_welfare_allowance;
    }

    public void setDay_welfare_allowance(List<DayShareAllowance> day_welfare_allowance) {
        this.day_welfare_allowance = day_welfare_allowance;
    }

    public List<DayShareAllowance> getDay_partner_allowance() {
        return day_partner_allowance;
    }

    public void setDay_partner_allowance(List<DayShareAllowance> day_partner_allowance) {
        this.day_partner_allowance = day_partner_allowance;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    /**
     * dabiao_butie is returned as stored; no empty list is substituted for null.
     */
    public List<String> getDabiao_butie() {
        return dabiao_butie;
    }

    public void setDabiao_butie(List<String> dabiao_butie) {
        this.dabiao_butie = dabiao_butie;
    }

    public List<String> getDabiao_butie2() {
        return dabiao_butie2;
    }

    public void setDabiao_butie2(List<String> dabiao_butie2) {
        this.dabiao_butie2 = dabiao_butie2;
    }

    /**
     * 个人信息
     */
    public class UserInfo {

        /**
         * UserInfo keeps its four values as text, so mobile_phone and user_level are never checked
         * for format or range; as a non-static inner class it can only be created from an
         * enclosing instance, for example report.new UserInfo().
         */
        private String user_id;
        private String mobile_phone;
        private String user_level;
        private String user_name;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_level() {
            return user_level;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }
    }

    /**
     * Non-static, so each DayShareAllowance holds a reference to the ReportFormDataBean it was
     * created from, and it cannot be built with a bare new DayShareAllowance() where no enclosing
     * instance is available.
     */
    public class DayShareAllowance {

        /**
         * s_time : 1970-01-01
         * e_time : 2019-11-30
         * amount : 0.0
         */

        private String s_time;
        /**
         * s_time and e_time are plain text, so the bean neither parses them nor checks that the
         * start comes before the end.
         */
        private String e_time;
        private String amount;

        public String getS_time() {
            return s_time;
        }

        public void setS_time(String s_time) {
            this.s_time = s_time;
        }

        public String getE_time() {
            return e_time;
        }

        public void setE_time(String e_time) {
            this.e_time = e_time;
        }

        /**
         * amount is text, so totalling several periods means parsing each one: "1.5" and "2" give
         * 3.5 after Double.parseDouble, while null or non-numeric text throws.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
