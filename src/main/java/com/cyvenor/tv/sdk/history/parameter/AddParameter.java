/*
 * Builds the request parameters for adding one play history record: the superclass's parameters
 * first, then the user's ticket and uuid, then the record's fields taken from the model.
 */
package com.cyvenor.tv.sdk.history.parameter;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;


/**
 * Adds one record to the play history. The logged-in user's ticket and uuid go with it.
 */
public class AddParameter extends MgtvParameterWrapper {
    /**
     * Must not be null, since combineParams reads it without a check.
     */
    private final PlayHistoryModel model;

    public AddParameter(PlayHistoryModel model) {
        this.model = model;
    }

    @Override
    public RequestParams combineParams() {
        // Runs first so the common parameters are in place before these are added.
        super.combineParams();
        put("ticket", UserPayManager.getInstance().getTicket());
        put("uuid", UserPayManager.getInstance().getUuidOrMac());
        put("vid", model.getVid());
        put("pid", model.getPid());
        put("pType", model.getPType());
        put("watchTime", model.getWatchTime());
        put("duration", model.getDuration());
        put("isEnd", model.getIsEnd());
        put("videoType", model.getVideoType());
        put("fstlvlType", model.getFstlvlType());
        put("updateTime", model.getUpdateTime());
        return this;
    }
}
