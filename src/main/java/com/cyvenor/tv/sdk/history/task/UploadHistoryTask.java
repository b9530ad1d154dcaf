/*
 * Sends the add call for a play history record with an AddParameter and maps the whole answer body
 * into a PlayHistoryResponseModel for PlayHistoryCallback.
 */
package com.cyvenor.tv.sdk.history.task;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryResponseModel;
import com.cyvenor.tv.sdk.history.callback.PlayHistoryCallback;
import com.cyvenor.tv.sdk.history.parameter.AddParameter;

/**
 * Adds a record to the play history. PlayHistoryCallback checks the answer's code.
 */
public class UploadHistoryTask extends MgtvRequestWrapper<PlayHistoryResponseModel> {

    public UploadHistoryTask(PlayHistoryCallback callback, AddParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public PlayHistoryResponseModel parseData(String data) {
        // A body that is not valid JSON makes fastjson throw here, before any callback sees a
        // model.
        return JSON.parseObject(data, PlayHistoryResponseModel.class);
    }

    @Override
    public String getApiName() {
        return "playHistory/add";
    }

    @Override
    public String getApiType() {
        return "history_api_addr";
    }
}
