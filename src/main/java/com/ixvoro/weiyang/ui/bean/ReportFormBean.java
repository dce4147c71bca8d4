/*
 * Groups eleven String values for one report row, a time plus achievement and subsidy figures,
 * filled in once by the constructor and read through public fields.
 */
package com.ixvoro.weiyang.ui.bean;

public class ReportFormBean {

    /**
     * Fields are public and not final, so any code can overwrite them after construction.
     */
    public String time;
    public String achievement;
    public String jingpinachievement;
    public String yuangongachievement;
    public String chaoshiachievement;
    public String dailiachievement;
    public String shopachievement;
    public String gerenachievement;
    public String subsidy;
    public String fulisubsidy;
    public String hehuosubsidy;


    /**
     * All eleven parameters are Strings matched by position, so swapping two arguments still
     * compiles and silently stores a value in the wrong field.
     */
    public ReportFormBean(String time, String achievement, String jingpinachievement, String yuangongachievement, String chaoshiachievement, String dailiachievement, String shopachievement, String gerenachievement, String subsidy, String fulisubsidy, String hehuosubsidy) {
        this.time = time;
        this.achievement = achievement;
        this.jingpinachievement = jingpinachievement;
        this.yuangongachievement = yuangongachievement;
        this.chaoshiachievement = chaoshiachievement;
        this.dailiachievement = dailiachievement;
        this.shopachievement = shopachievement;
        this.gerenachievement = gerenachievement;
        this.subsidy = subsidy;
        this.fulisubsidy = fulisubsidy;
        this.hehuosubsidy = hehuosubsidy;
    }
}
