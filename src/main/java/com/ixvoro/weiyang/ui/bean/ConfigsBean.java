/*
 * Holds five status strings through getter and setter pairs. The class does not interpret any of
 * the values, so callers decide which text means enabled. Every status is null until set.
 */
package com.ixvoro.weiyang.ui.bean;

public class ConfigsBean {
	
	/**
	 * Each status is kept as a String rather than a boolean, so a check such as
	 * "1".equals(getTuang_status()) is null-safe, while calling equals on the getter's result is
	 * not.
	 */
	private String advertisement_status;
	private String recommend_status;
	private String tuang_status;
	private String jingp_status;
	private String waim_status;
	
	
	
	public String getAdvertisement_status() {
		return advertisement_status;
	}
	public void setAdvertisement_status(String advertisement_status) {
		this.advertisement_status = advertisement_status;
	}
	public String getRecommend_status() {
		return recommend_status;
	}
	public void setRecommend_status(String recommend_status) {
		this.recommend_status = recommend_status;
	}
	public String getTuang_status() {
		return tuang_status;
	}
	public void setTuang_status(String tuang_status) {
		this.tuang_status = tuang_status;
	}
	public String getJingp_status() {
		return jingp_status;
	}
	public void setJingp_status(String jingp_status) {
		this.jingp_status = jingp_status;
	}
	public String getWaim_status() {
		return waim_status;
	}
	public void setWaim_status(String waim_status) {
		this.waim_status = waim_status;
	}
	
	
	
	
}
