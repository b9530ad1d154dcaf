/*
 * Card-level data added on top of DataSource's title and image: template id, card type, child
 * count, show type, play order and object type, plus a public id field. The template id and id
 * start as empty strings, and the child count starts at 0.
 */
package com.cyvenor.tv.sdk.templateview.data;

/**
 * 海报卡片数据
 */
public class CardData extends DataSource {

    private String mTemplateId = "";
    private int mCardType;
    private int mChildCount = 0;
    private int showType;
    private int playorder;
    private int objectType;

    public int getCardType() {
        return mCardType;
    }

    public void setCardType(int mCardType) {
        this.mCardType = mCardType;
    }

    public void setCardChildCount(int mChildCount) {
        this.mChildCount = mChildCount;
    }

    public void setCardTemplateId(String mTemplateId) {
        this.mTemplateId = mTemplateId;
    }

    /**
     * The index argument is ignored; the single stored count is always returned.
     */
    public int getCardChildCount(int mIndex) {
        return mChildCount;
    }


    public String getCardTemplateId() {
        return mTemplateId;
    }

    public String id = "";

    public int getPlayorder() {
        return playorder;
    }

    public void setPlayorder(int mPlayOrder) {
        this.playorder = mPlayOrder;
    }


    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
