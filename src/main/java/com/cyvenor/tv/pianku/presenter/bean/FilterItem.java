/*
 * A plain mutable holder for one chosen filter, filled field by field through setters that check
 * nothing.
 */
package com.cyvenor.tv.pianku.presenter.bean;

import com.cyvenor.tv.pianku.http.bean.SLayerItem;
import com.cyvenor.tv.pianku.http.bean.TLayerItem;

/**
 * 一个选中的筛选项：item 为三级标签，parent 为所属二级分类，index 与 parentIndex 为它们的位置
 */
public class FilterItem {
    /**
     * Both positions are 0 until set, so an item that is never given them reads as the first tag
     * of the first category.
     */
    private int index;
    private int parentIndex;
    private TLayerItem item;
    private SLayerItem parent;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public TLayerItem getItem() {
        return item;
    }

    public void setItem(TLayerItem item) {
        this.item = item;
    }

    public SLayerItem getParent() {
        return parent;
    }

    public void setParent(SLayerItem parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        // An unset item or parent prints as null; a set one prints through its own toString.
        return "FilterItem{" + "index=" + index + ", " + "parentIndex=" + parentIndex + ", " + "item=" + item + ", " + "parent=" + parent + "}";
    }
}
