/*
 * Pairs a first-level filter entry with an int position so both travel as one value; the position
 * stays 0 until set.
 */
package com.cyvenor.tv.pianku.http.bean;

/**
 * 一级标签项及其位置
 *
 */
public class FLayerItemWrapper {
    /** 一级分类标签（片库） */
    private FLayerItem mFLayerItem;
    /** 一级标签位置 */
    private int mPosition;


    public FLayerItem getFLayerItem() {
        return mFLayerItem;
    }

    public void setFLayerItem(FLayerItem fLayerItem) {
        mFLayerItem = fLayerItem;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
