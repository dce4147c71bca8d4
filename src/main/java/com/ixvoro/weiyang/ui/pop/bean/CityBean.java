package com.ixvoro.weiyang.ui.pop.bean;

import java.util.List;

/**
 * One region of the getAllCitys tree: a province holds its cities in list, a city its areas.
 * Areas have no list. select is the picker's own highlight, not sent by the server.
 */
public class CityBean {
    private String area_id;
    private String area_name;
    private List<CityBean> list;
    private boolean select = false;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public List<CityBean> getList() {
        return list;
    }

    public void setList(List<CityBean> list) {
        this.list = list;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
