/*
 * Holds a card's EPG model together with its list index and data type, set once in the constructor
 * and read only through getters.
 */
package com.cyvenor.tv.vod.data.model.EPG;

/**
 * 卡片初始化数据
 */
public class CardInitModel {

    private BaseEpgModel data;
    private int index;
    private int mDataType;

    public CardInitModel(BaseEpgModel data, int index, int dataType) {
        this.data = data;
        this.index = index;
        this.mDataType = dataType;
    }

    public BaseEpgModel getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public int getDataType() {
        return mDataType;
    }
}
