/*
 * Configuration bean that fastjson fills from the live-section config answer.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 直播部分的配置 (CommonHttpUtil.getConfig)
 */
public class ConfigBean {

    private String beautyKey;

    /**
     * Maps the JSON key beauty_key to this property.
     */
    @JSONField(name = "beauty_key")
    public String getBeautyKey() {
        return beautyKey;
    }

    @JSONField(name = "beauty_key")
    public void setBeautyKey(String beautyKey) {
        this.beautyKey = beautyKey;
    }
}
