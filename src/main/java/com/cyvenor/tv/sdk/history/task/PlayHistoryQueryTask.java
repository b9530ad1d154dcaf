/*
 * Sends the query call with a QueryParameter (clipId and pageId) and maps the whole answer body
 * into a PlayHistoryResponseModel that reaches PlayHistoryCallback.
 */
package com.cyvenor.tv.sdk.history.task;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryResponseModel;
import com.cyvenor.tv.sdk.history.callback.PlayHistoryCallback;
import com.cyvenor.tv.sdk.history.parameter.QueryParameter;

/**
 * Asks whether records are in the play history. PlayHistoryCallback checks the answer's code.
 */
public class PlayHistoryQueryTask extends MgtvRequestWrapper<PlayHistoryResponseModel> {

    public PlayHistoryQueryTask(PlayHistoryCallback callback, QueryParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public PlayHistoryResponseModel parseData(String data) {
        return JSON.parseObject(data, PlayHistoryResponseModel.class);
    }

    @Override
    public String getApiName() {
        // Along with the api type, this name is all that sets this task apart from the other
        // history tasks; the parsing is the same in each.
        return "playHistory/query";
    }

    @Override
    public String getApiType() {
        return "history_api_addr";
    }
}
