/*
 * Holds the five values of one video list page request: topic, sub-topic, sub type, cid and page
 * index. It writes them under fixed keys when combineParams runs, then leaves the rest to the
 * base.
 */
package com.cyvenor.tv.ott.instantvideo.request.parameter;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * 专题视频列表请求参数: one page of a sub-topic's videos, in the sub-topic's sort.
 */
public class GetVideoListParameter extends MgtvParameterWrapper {
    private static final String KEY_TOPIC_ID = "topicId";
    private static final String KEY_SUB_TOPIC_ID = "subTopicId";
    private static final String KEY_SUB_TYPE = "subType";
    private static final String KEY_CID = "cid";
    private static final String KEY_PAGE_INDEX = "pageIndex";
    private final String topicId;
    private final String subTopicId;
    private final String subType;
    private final String cid;
    /**
     * Held as an int and put as a number, unlike the four string fields.
     */
    private final int pageIndex;

    public GetVideoListParameter(String topicId, String subTopicId, String subType, String cid, int pageIndex) {
        this.topicId = topicId;
        this.subTopicId = subTopicId;
        this.subType = subType;
        this.cid = cid;
        this.pageIndex = pageIndex;
    }

    /**
     * The sub-topic id is the only field that can be read back, so a caller holding this parameter
     * can tell which sub-topic a page belongs to.
     */
    public String getSubTopicId() {
        return subTopicId;
    }

    @Override
    public RequestParams combineParams() {
        // All five keys are put on every call, null values included; this class does no checking
        // of its own.
        put(KEY_TOPIC_ID, topicId);
        put(KEY_SUB_TOPIC_ID, subTopicId);
        put(KEY_SUB_TYPE, subType);
        put(KEY_CID, cid);
        put(KEY_PAGE_INDEX, pageIndex);
        return super.combineParams();
    }
}
