/*
 * Gives the theme detail request its one parameter, the topic id, under the key "topicId".
 */
package com.cyvenor.tv.ott.instantvideo.request.parameter;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * 专题详情请求参数
 */
public class GetThemeDetailParameter extends MgtvParameterWrapper {
    private static final String KEY_TOPIC_ID = "topicId";
    private final String topicId;

    public GetThemeDetailParameter(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public RequestParams combineParams() {
        // The key is put before the base's combineParams runs, so it is already set when the base
        // builds its result.
        put(KEY_TOPIC_ID, topicId);
        return super.combineParams();
    }
}
