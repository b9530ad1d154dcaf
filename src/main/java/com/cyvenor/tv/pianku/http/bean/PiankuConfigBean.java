/*
 * Holds the list of first-layer filter items (FLayerItem), with a getter, a setter and toString.
 */
package com.cyvenor.tv.pianku.http.bean;

import java.util.List;

/**
 * 片库筛选配置：一级分类列表
 */
public class PiankuConfigBean {
    private List<FLayerItem> items;

    public List<FLayerItem> getItems() {
        return items;
    }

    public void setItems(List<FLayerItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "PiankuConfigBean{" + "items=" + items + "}";
    }
}
