/*
 * Sends the delete call for play history records with a DeleteParameter, then maps the whole
 * answer body into a PlayHistoryResponseModel that goes to PlayHistoryCallback.
 */
package com.cyvenor.tv.sdk.history.task;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryResponseModel;
import com.cyvenor.tv.sdk.history.callback.PlayHistoryCallback;
import com.cyvenor.tv.sdk.history.parameter.DeleteParameter;

/**
 * Deletes records of the play history. PlayHistoryCallback checks the answer's code.
 */
public class DeleteHistoryTask extends MgtvRequestWrapper<PlayHistoryResponseModel> {

    public DeleteHistoryTask(PlayHistoryCallback callback, DeleteParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public PlayHistoryResponseModel parseData(String data) {
        // The full JSON body is mapped, not only a "data" member as in LikeListRequest; a body
        // that is not valid JSON makes fastjson throw here.
        return JSON.parseObject(data, PlayHistoryResponseModel.class);
    }

    @Override
    public String getApiName() {
        return "playHistory/delete";
    }

    @Override
    public String getApiType() {
        return "history_api_addr";
    }
}
