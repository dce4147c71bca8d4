package com.ixvoro.weiyang.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史: 关键字和分类id。
 */
@Entity
public class HistoryBean {

    @Id(autoincrement = true)
    private Long id;
    private String name;  // 关键字
    private String cId;  // 分类id

    @Generated
    public HistoryBean(Long id, String name, String cId) {
        this.id = id;
        this.name = name;
        this.cId = cId;
    }

    @Generated
    public HistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCId() {
        return this.cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }
}
