/*
 * Groups commission figures held as text, with separate dls_ and fx_ sets of total, available and
 * per-day amounts, a frozen amount, withdrawal limits and a remaining quota, and nests a UserInfo
 * object for per-user figures. All values are Strings that plain accessors store and return
 * unchanged. Any arithmetic or comparison therefore needs parsing by the caller.
 */
package com.ixvoro.weiyang.ui.weiyang.bean;

public class BonusBean {
    /**
     * This top-level frozen_commission is a different field from UserInfo.frozen_commission;
     * setting one leaves the other as it was, so readers must pick the one they mean.
     */
    private String frozen_commission;//冻结佣金
    private String dls_total_commission;//代理总佣金
    private String dls_wait_commission;//代理可用佣金
    private String dls_wait_commission_day;//代理待结算佣金
    private String fx_wait_commission;//分销可用佣金
    private String fx_wait_commission_day;//分销待结算佣金
    private String fx_total_commission;//分销总佣金
    /**
     * withdraw_proportion, withdraw_start_amount and draw_alert repeat field names from
     * BalanceBean but live in separate objects, so filling a BonusBean does not fill a
     * BalanceBean.
     */
    private String withdraw_proportion;//佣金提取比例
    private String withdraw_start_amount;//佣金提现起步金额
    private String surplus_draw_money;//今日剩余可提现额度
    private String draw_alert;//佣金提现操作提醒
    /**
     * This stays null until setUser_info runs, so code that reaches into it through getUser_info
     * must check for null first.
     */
    private UserInfo user_info;

    public String getWithdraw_start_amount() {
        return withdraw_start_amount;
    }

    public void setWithdraw_start_amount(String withdraw_start_amount) {
        this.withdraw_start_amount = withdraw_start_amount;
    }

    public String getDraw_alert() {
        return draw_alert;
    }

    public void setDraw_alert(String draw_alert) {
        this.draw_alert = draw_alert;
    }


    public String getFrozen_commission() {
        return frozen_commission;
    }

    public void setFrozen_commission(String frozen_commission) {
        this.frozen_commission = frozen_commission;
    }

    public String getDls_total_commission() {
        return dls_total_commission;
    }

    public void setDls_total_commission(String dls_total_commission) {
        this.dls_total_commission = dls_total_commission;
    }

    public String getDls_wait_commission() {
        return dls_wait_commission;
    }

    public void setDls_wait_commission(String dls_wait_commission) {
        this.dls_wait_commission = dls_wait_commission;
    }

    public String getDls_wait_commission_day() {
        return dls_wait_commission_day;
    }

    public void setDls_wait_commission_day(String dls_wait_commission_day) {
        this.dls_wait_commission_day = dls_wait_commission_day;
    }

    public String getFx_wait_commission() {
        return fx_wait_commission;
    }

    public void setFx_wait_commission(String fx_wait_commission) {
        this.fx_wait_commission = fx_wait_commission;
    }

    public String getFx_wait_commission_day() {
        return fx_wait_commission_day;
    }

    public void setFx_wait_commission_day(String fx_wait_commission_day) {
        this.fx_wait_commission_day = fx_wait_commission_day;
    }

    public String getFx_total_commission() {
        return fx_total_commission;
    }

    public void setFx_total_commission(String fx_total_commission) {
        this.fx_total_commission = fx_total_commission;
    }

    public String getWithdraw_proportion() {
        return withdraw_proportion;
    }

    public void setWithdraw_proportion(String withdraw_proportion) {
        this.withdraw_proportion = withdraw_proportion;
    }

    public String getSurplus_draw_money() {
        return surplus_draw_money;
    }

    public void setSurplus_draw_money(String surplus_draw_money) {
        this.surplus_draw_money = surplus_draw_money;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    /**
     * UserInfo is a non-static inner class, so each instance holds a reference to an enclosing
     * BonusBean. Plain Java code can only create one through an existing BonusBean, as in
     * bonus.new UserInfo().
     */
    public class UserInfo{
        private String remaining_commission;//剩余佣金
        /**
         * The code is a String, so a check for code 4 must use "4".equals(getAgent_rank_id()), not
         * ==.
         */
        private String agent_rank_id;//1待审核2拒绝3待审核分销4已成为分销
        private String frozen_commission;//冻结佣金

        public String getRemaining_commission() {
            return remaining_commission;
        }

        public void setRemaining_commission(String remaining_commission) {
            this.remaining_commission = remaining_commission;
        }

        public String getFrozen_commission() {
            return frozen_commission;
        }

        public void setFrozen_commission(String frozen_commission) {
            this.frozen_commission = frozen_commission;
        }

        public String getAgent_rank_id() {
            return agent_rank_id;
        }

        public void setAgent_rank_id(String agent_rank_id) {
            this.agent_rank_id = agent_rank_id;
        }
    }
}
