/*
 * Card data for a pager card: a list of items, the index of the playing item, a recommended item
 * and a total video number, on top of the CardData fields.
 */
package com.cyvenor.tv.sdk.templateview.data;

import java.util.ArrayList;
import java.util.List;

public class PagerCardData extends CardData {

    /**
     * Separate from CardData's card type: getType and setType here use this field, while
     * getCardType still returns the inherited value.
     */
    private int cardType;

    /**
     * Starts as an empty list; setItemModelList replaces the reference rather than copying the
     * list, so a null can be stored.
     */
    private List<ItemData> itemModelList = new ArrayList<>();

    private int playingPosition;

    private ItemData recommend;

    private int totalVideoNo;

    public int getType() {
        return cardType;
    }

    public void setType(int mType) {
        this.cardType = mType;
    }

    public List<ItemData> getItemModelList() {
        return itemModelList;
    }

    public void setItemModelList(List<ItemData> itemModelList) {
        this.itemModelList = itemModelList;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(int mPlayingPosition) {
        this.playingPosition = mPlayingPosition;
    }

    public ItemData getRecommend() {
        return recommend;
    }

    public void setRecommend(ItemData mRecommend) {
        this.recommend = mRecommend;
    }

    public int getTotalVideoNo() {
        return totalVideoNo;
    }

    public void setTotalVideoNo(int mTotalVideoNo) {
        this.totalVideoNo = mTotalVideoNo;
    }

}
