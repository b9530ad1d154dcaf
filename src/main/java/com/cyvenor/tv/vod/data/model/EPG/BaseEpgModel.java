/*
 * Abstract base for card data returned by the EPG interface: subclasses supply the page number and
 * the item list, while this class keeps the card's position, data type, show type, sort flag and
 * play order, all -1 by default except the sort flag. The base size methods are worked out from
 * getDataList, so a subclass that gets its paging counts from elsewhere overrides getPageSize,
 * getTotalSize and getExtraCount.
 */
package com.cyvenor.tv.vod.data.model.EPG;

import com.cyvenor.tv.loft.vod.data.model.BaseModel;

import java.util.List;

/**
 * 接口返回Model的父类
 */

public abstract class BaseEpgModel extends BaseModel {

    /* 标识卡片所在的位置 */
    private int mIndex = -1;
    /* 标识卡片类型 */
    private int mDataType = -1;
    /* 卡片的展示类型 */
    private int mShowType = -1;

    /**
     * False until setSortAsc is called; this class only stores it.
     */
    private boolean mIsSortAsc;

    /* 卡片的播放顺序 */
    private int mPlayerOrder = -1;

    /**
     * 返回页码
     */
    public abstract int getPageNo();

    /**
     * 返回数据列表
     */
    public abstract List<IVodEpgBaseItem> getDataList();

    /**
     * 设置数据列表
     */
    public abstract void setDataList(List<IVodEpgBaseItem> dataList);


    /**
     * 返回卡片列表所在的index
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * 设置卡片列表所在的index
     */
    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    /**
     * 返回卡片类型
     */
    public int getDataType() {
        return mDataType;
    }

    /**
     * 设置卡片类型
     */
    public void setDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    /**
     * 返回卡片的播放顺序
     */
    public int getPlayerOrder() {
        return mPlayerOrder;
    }

    /**
     * 设置卡片的播放顺序
     */
    public void setPlayerOrder(int mPlayerOrder) {
        this.mPlayerOrder = mPlayerOrder;
    }

    /**
     * 获取卡片showType
     */
    public int getShowType() {
        return mShowType;
    }

    /**
     * 设置卡片showType
     */
    public void setShowType(int mShowType) {
        this.mShowType = mShowType;
    }

    /**
     * 返回数据列表的大小
     */
    public int getPageSize() {
        // Rebuilt from the list on every call, and a null list gives 0, so a card without data
        // reports an empty page instead of failing.
        List<IVodEpgBaseItem> list = getDataList();
        return list != null ? list.size() : 0;
    }

    /**
     * 默认与pageSize一致
     */
    public int getTotalSize() {
        return getPageSize();
    }

    public boolean isSortAsc() {
        return mIsSortAsc;
    }

    public void setSortAsc(boolean isSortAsc) {
        this.mIsSortAsc = isSortAsc;
    }

    /**
     * 额外数据项的数量
     */
    public int getExtraCount() {
        // The base model reports no extra items; a subclass overrides this when its response
        // carries such a count.
        return 0;
    }

    @Override
    public String toString() {
        // Only index and data type are appended; show type, play order and the sort flag are left
        // out.
        return super.toString()+", mIndex = "+mIndex+", mDataType = "+mDataType;
    }
}
