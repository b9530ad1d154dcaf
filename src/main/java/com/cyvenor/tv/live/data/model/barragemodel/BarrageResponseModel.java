/*
 * Holds one batch of barrage messages split by kind into six lists: text messages, big gifts,
 * little gifts, calls, entrances and online messages. Each list is set and read on its own through
 * a plain setter and getter pair, and nothing here fills the lists or checks them against each
 * other. Setters store the list reference they receive and getters hand back that same reference,
 * so changes made through a returned list show up in this model.
 */
package com.cyvenor.tv.live.data.model.barragemodel;

import java.util.List;

public class BarrageResponseModel {

    /**
     * Each of the six lists stays null until its setter is called, so readers must handle null as
     * well as an empty list.
     */
    private List<TxtMsgBarrageModel> mTxtMsgBarrageModels;
    private List<BigGiftBarrageModel> mBigGiftBarrageModels;
    private List<LittleGiftBarrageModel> mLittleGiftBarrageModels;
    private List<CallMsgBarrageModel> mCallMsgBarrageModels;
    private List<EntranceMsgBarrageModel> mEntranceMsgBarrageModels;
    private List<OnlineMsgBarrageModel> mOnlineMsgBarrageModels;

    public List<TxtMsgBarrageModel> getTxtMsgBarrageModels() {
        return mTxtMsgBarrageModels;
    }

    public void setTxtMsgBarrageModels(List<TxtMsgBarrageModel> txtMsgBarrageModels) {
        this.mTxtMsgBarrageModels = txtMsgBarrageModels;
    }

    public List<BigGiftBarrageModel> getBigGiftBarrageModels() {
        return mBigGiftBarrageModels;
    }

    public void setBigGiftBarrageModels(List<BigGiftBarrageModel> bigGiftBarrageModels) {
        this.mBigGiftBarrageModels = bigGiftBarrageModels;
    }

    public List<LittleGiftBarrageModel> getLittleGiftBarrageModels() {
        return mLittleGiftBarrageModels;
    }

    public void setLittleGiftBarrageModels(List<LittleGiftBarrageModel> littleGiftBarrageModels) {
        this.mLittleGiftBarrageModels = littleGiftBarrageModels;
    }

    public List<CallMsgBarrageModel> getCallMsgBarrageModels() {
        return mCallMsgBarrageModels;
    }

    public void setCallMsgBarrageModels(List<CallMsgBarrageModel> callMsgBarrageModels) {
        this.mCallMsgBarrageModels = callMsgBarrageModels;
    }

    public List<EntranceMsgBarrageModel> getEntranceMsgBarrageModels() {
        return mEntranceMsgBarrageModels;
    }

    public void setEntranceMsgBarrageModels(List<EntranceMsgBarrageModel> entranceMsgBarrageModels) {
        this.mEntranceMsgBarrageModels = entranceMsgBarrageModels;
    }

    public List<OnlineMsgBarrageModel> getOnlineMsgBarrageModels() {
        return mOnlineMsgBarrageModels;
    }

    public void setOnlineMsgBarrageModels(List<OnlineMsgBarrageModel> onlineMsgBarrageModels) {
        this.mOnlineMsgBarrageModels = onlineMsgBarrageModels;
    }

    @Override
    public String toString() {
        // Builds its text from each list's own toString, printing null for any list that was never
        // set.
        return "BarrageResponseModel{" +
                "mTxtMsgBarrageModels=" + mTxtMsgBarrageModels +
                ", mBigGiftBarrageModels=" + mBigGiftBarrageModels +
                ", mLittleGiftBarrageModels=" + mLittleGiftBarrageModels +
                ", mCallMsgBarrageModels=" + mCallMsgBarrageModels +
                ", mEntranceMsgBarrageModels=" + mEntranceMsgBarrageModels +
                ", mOnlineMsgBarrageModels=" + mOnlineMsgBarrageModels +
                '}';
    }
}
