/*
 * Hides whole categories of barrage content by nulling their lists in a BarrageResponseModel. The
 * config is a list of type strings: "chat" removes text and call messages, "gift" removes big and
 * little gifts, and "online" removes online messages. configure replaces the blocked set, and a
 * null list leaves it empty.
 */
package com.cyvenor.tv.live.barrage.filter;

import com.cyvenor.tv.live.data.model.barragemodel.BarrageResponseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * type filter
 */
public class TypeBarrageFilter extends BarrageFilter<List<String>> {
    private List<String> blockedTypes;

    public TypeBarrageFilter() {
        super();
        this.blockedTypes = Collections.synchronizedList(new ArrayList<String>());
    }

    /**
     * Duplicates are skipped, so each type appears at most once.
     */
    public void addBlockedType(String type) {
        if (!blockedTypes.contains(type)) {
            blockedTypes.add(type);
        }
    }

    @Override
    public void filter(BarrageResponseModel barrageModel) {
        // Strings other than the three checked here have no effect.
        if (barrageModel != null) {
            if (blockedTypes.contains("chat")) {
                barrageModel.setTxtMsgBarrageModels(null);
                barrageModel.setCallMsgBarrageModels(null);
            }
            if (blockedTypes.contains("gift")) {
                barrageModel.setBigGiftBarrageModels(null);
                barrageModel.setLittleGiftBarrageModels(null);
            }
            if (blockedTypes.contains("online")) {
                barrageModel.setOnlineMsgBarrageModels(null);
            }
        }
    }

    @Override
    public void configure(List<String> types) {
        reset();
        if (types != null) {
            for (String type : types) {
                addBlockedType(type);
            }
        }
    }

    @Override
    public void reset() {
        blockedTypes.clear();
    }
}
