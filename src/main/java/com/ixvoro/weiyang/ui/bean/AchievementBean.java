/*
 * Holds one record of sixteen text values through getter and setter pairs. Nothing is parsed,
 * checked or computed here, so each value is returned exactly as it was last set, and is null if
 * it was never set.
 */
package com.ixvoro.weiyang.ui.bean;

public class AchievementBean {
	/**
	 * Every field, including the ids and the time-named ones, is a String. Any comparison or
	 * arithmetic is left to callers, who must parse the text first.
	 */
	private String id;
	private String user_id;
	private String level;
	private String jc_money;
	/**
	 * jc_money, xq_money, yg_money, td_money and xq_yg_money are stored as text. Summing or
	 * comparing them needs a parse, which fails on null or non-numeric input; for example, "12.50"
	 * parses but "" does not.
	 */
	private String xq_money;
	private String yg_money;
	private String td_money;
	private String xq_yg_money;
	/**
	 * js_time and yue_fen are plain strings with no format enforced, so callers cannot rely on any
	 * date layout from this class.
	 */
	private String js_time;
	private String status;
	private String yue_fen;
	private String jichu_id;
	private String jpq_ygq_zong;
	private String jpq_ygq_jc;
	private String xiaoqu_yuan_xiaofei;
	private String zwsj;


	/**
	 * Accessors follow the underscore field names, for example getUser_id for user_id. Renaming a
	 * field together with its accessors changes the property name seen by any code that maps by
	 * name.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getJc_money() {
		return jc_money;
	}

	public void setJc_money(String jc_money) {
		this.jc_money = jc_money;
	}

	public String getXq_money() {
		return xq_money;
	}

	public void setXq_money(String xq_money) {
		this.xq_money = xq_money;
	}

	public String getYg_money() {
		return yg_money;
	}

	public void setYg_money(String yg_money) {
		this.yg_money = yg_money;
	}

	public String getTd_money() {
		return td_money;
	}

	public void setTd_money(String td_money) {
		this.td_money = td_money;
	}

	public String getXq_yg_money() {
		return xq_yg_money;
	}

	public void setXq_yg_money(String xq_yg_money) {
		this.xq_yg_money = xq_yg_money;
	}

	public String getJs_time() {
		return js_time;
	}

	public void setJs_time(String js_time) {
		this.js_time = js_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getYue_fen() {
		return yue_fen;
	}

	public void setYue_fen(String yue_fen) {
		this.yue_fen = yue_fen;
	}

	public String getJichu_id() {
		return jichu_id;
	}

	public void setJichu_id(String jichu_id) {
		this.jichu_id = jichu_id;
	}

	public String getJpq_ygq_zong() {
		return jpq_ygq_zong;
	}

	public void setJpq_ygq_zong(String jpq_ygq_zong) {
		this.jpq_ygq_zong = jpq_ygq_zong;
	}

	public String getJpq_ygq_jc() {
		return jpq_ygq_jc;
	}

	public void setJpq_ygq_jc(String jpq_ygq_jc) {
		this.jpq_ygq_jc = jpq_ygq_jc;
	}

	public String getXiaoqu_yuan_xiaofei() {
		return xiaoqu_yuan_xiaofei;
	}

	public void setXiaoqu_yuan_xiaofei(String xiaoqu_yuan_xiaofei) {
		this.xiaoqu_yuan_xiaofei = xiaoqu_yuan_xiaofei;
	}

	public String getZwsj() {
		return zwsj;
	}

	public void setZwsj(String zwsj) {
		this.zwsj = zwsj;
	}
}
