/*
 * Receives barrage content in batches: an online viewer count, plus lists of text, big-gift,
 * little-gift and call messages. In this document it is passed, with a listener, to the
 * BarrageBuffer that applyOptions creates.
 */
package com.cyvenor.tv.live.barrage;

import com.cyvenor.tv.live.data.model.barragemodel.BigGiftBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.CallMsgBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.LittleGiftBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.TxtMsgBarrageModel;

import java.util.List;

public interface BarrageCallback {
    void onOnlineCount(int count);

    void onTxtMsgs(List<TxtMsgBarrageModel> msgList);

    void onBigGiftMsgs(List<BigGiftBarrageModel> msgList);

    void onLittleGiftMsgs(List<LittleGiftBarrageModel> msgList);

    void onCallMsgs(List<CallMsgBarrageModel> msgList);

}
