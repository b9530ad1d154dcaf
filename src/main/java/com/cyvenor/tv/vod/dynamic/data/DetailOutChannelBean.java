/*
 * Plain data holder for a detail-page outbound link: a class id, a model type, a model count and
 * an add count, each with its getter and setter.
 */
package com.cyvenor.tv.vod.dynamic.data;

/**
 * 详情页外链的品类及其数量
 */
public class DetailOutChannelBean {

    private String mVclassID;
    private String mModelType;
    private int mModelNum;

    public String getVclassID() {
        return mVclassID;
    }

    public void setVclassID(String mVclassID) {
        this.mVclassID = mVclassID;
    }

    public String getModelType() {
        return mModelType;
    }

    public void setModelType(String mModelType) {
        this.mModelType = mModelType;
    }

    public int getModelNum() {
        return mModelNum;
    }

    public void setModelNum(int mModelNum) {
        this.mModelNum = mModelNum;
    }

    public int getAddCount() {
        return mAddCount;
    }

    public void setAddCount(int mAddCount) {
        this.mAddCount = mAddCount;
    }

    /**
     * The add count is stored like the other fields but is not printed by toString.
     */
    private int mAddCount;

    @Override
    public String toString() {
        return "DetailOutChannelBean [mVclassID = " + mVclassID
                + ", mModelType = " + mModelType
                + ", mModelNum = " + mModelNum
                + "]";
    }
}
