/*
 * Groups city data into three lists: now_citys and hots hold OtherCitysBean entries, and
 * city_lists holds CitySortModel entries. The setters store the caller's list reference as is, and
 * the getters hand back that same reference. A change made to the list through either side is
 * therefore seen by the other. Each list stays null until it is set. The nested entry type is a
 * non-static inner class, so every entry belongs to an enclosing CityBean instance.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

public class CityBean {
    /**
     * now_citys and hots share one element type, so the same entry shape serves both lists.
     */
    private List<OtherCitysBean> now_citys;
    private List<OtherCitysBean> hots;
    private List<CitySortModel> city_lists;
    
    
    /**
     * Returns the stored list itself, not a copy, so callers that add to or clear it change this
     * bean's contents.
     */
    public List<OtherCitysBean> getNow_citys() {
		return now_citys;
	}
	public void setNow_citys(List<OtherCitysBean> now_citys) {
		this.now_citys = now_citys;
	}
	public List<OtherCitysBean> getHots() {
		return hots;
	}
	public void setHots(List<OtherCitysBean> hots) {
		this.hots = hots;
	}
	/**
	 * city_lists uses CitySortModel instead of OtherCitysBean, so its entries carry only html,
	 * first and area_id.
	 */
	public List<CitySortModel> getCity_lists() {
		return city_lists;
	}
	public void setCity_lists(List<CitySortModel> city_lists) {
		this.city_lists = city_lists;
	}
	/**
	 * Being a non-static inner class, an instance can only be made through an existing CityBean,
	 * as in outer.new OtherCitysBean(). Reflective creation without an outer instance therefore
	 * fails.
	 */
	public class OtherCitysBean {
		
	    /**
	     * All ten values are Strings, including is_open, is_hot and area_sort, so any flag test or
	     * ordering by sort needs the caller to interpret the text.
	     */
	    private String area_id;
	    private String area_pid;
	    private String area_name;
	    private String area_sort;
	    private String first_pinyin;
	    private String is_open;
	    
	    /**
	     * The second group of fields has the same plain accessor pattern as the first, with no
	     * link between area_type and the other values.
	     */
	    private String area_url;
	    private String area_ip_desc;
	    private String area_type;
	    private String is_hot;
	    
		public String getArea_id() {
			return area_id;
		}
		public void setArea_id(String area_id) {
			this.area_id = area_id;
		}
		public String getArea_pid() {
			return area_pid;
		}
		public void setArea_pid(String area_pid) {
			this.area_pid = area_pid;
		}
		public String getArea_name() {
			return area_name;
		}
		public void setArea_name(String area_name) {
			this.area_name = area_name;
		}
		public String getArea_sort() {
			return area_sort;
		}
		public void setArea_sort(String area_sort) {
			this.area_sort = area_sort;
		}
		public String getFirst_pinyin() {
			return first_pinyin;
		}
		public void setFirst_pinyin(String first_pinyin) {
			this.first_pinyin = first_pinyin;
		}
		public String getIs_open() {
			return is_open;
		}
		public void setIs_open(String is_open) {
			this.is_open = is_open;
		}
		public String getArea_url() {
			return area_url;
		}
		public void setArea_url(String area_url) {
			this.area_url = area_url;
		}
		public String getArea_ip_desc() {
			return area_ip_desc;
		}
		public void setArea_ip_desc(String area_ip_desc) {
			this.area_ip_desc = area_ip_desc;
		}
		public String getArea_type() {
			return area_type;
		}
		public void setArea_type(String area_type) {
			this.area_type = area_type;
		}
		public String getIs_hot() {
			return is_hot;
		}
		public void setIs_hot(String is_hot) {
			this.is_hot = is_hot;
		}
	    
	    
    }
}
