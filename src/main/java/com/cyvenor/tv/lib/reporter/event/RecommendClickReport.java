/*
 * Click report for the EPG's play-recommendation slots. The caller's setters fill suuid, cpn,
 * cpid, pos and value. combineParams adds them after the common fields, together with a fixed act
 * and bid and the session id as guid. RecommendBuilder does not build a report; it returns an
 * encoded key=value string of the recommendation name and the video, clip and list ids.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;

/**
 * 用户在 EPG 页 的播放推荐单元发生点击事件时,应用程序把事件记录上报的请求 数据。
 */
public class RecommendClickReport extends BaseCommonReport {

    private static final String FIELD_LOG_ACT = "act";
    private static final String VALUE_ACT_TYPE = "pfc";

    private static final String FIELD_BID = "bid";
    public static final String VALUE_EPG_CLICK_BID = "3.5.5.5";
    /**
     * 监控 ID 配置
     */
    private static final String FIELD_UUID = "suuid";
    /**
     * 推荐位的位置序号
     */
    private static final String FIELD_POS = "pos";
    /**
     * 推荐位的名称
     */
    private static final String FIELD_CPN = "cpn";
    /**
     * 推荐位 ID
     */
    private static final String FIELD_CPID = "cpid";
    /**
     * 点击位的相关值
     */
    private static final String FIELD_VALUE = "value";
    private static final String FIELD_GUID = "guid";

    /**
     * Sent under the key suuid. This is a different key from the common uuid field, which
     * BaseCommonReport fills from UserPayManager.getUuidOrMac.
     */
    private String uuid; // 监控 ID 配置 suuid
    private String cpn;  // 推荐位的名称 cpn
    private String cpId; // 推荐位 ID cpid
    private String pos;  // 推荐位的位置序号 pos
    private String value; // 点击位的相关值 value

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        // None of these values go through filterEmptyField, so a setter that was never called
        // leaves null for put.
        put(FIELD_UUID, uuid);
        put(FIELD_BID, VALUE_EPG_CLICK_BID);
        put(FIELD_LOG_ACT, VALUE_ACT_TYPE);
        put(FIELD_CPN, cpn);
        put(FIELD_CPID, cpId);
        put(FIELD_POS, pos);
        put(FIELD_VALUE, value);
        put(FIELD_GUID, ServerSideConfigs.getSessionId());
        return this;
    }

    /**
     * Each setter stores one value and returns this, so calls can be chained before the report is
     * sent.
     */
    public RecommendClickReport setCpn(String cpn) {
        this.cpn = cpn;
        return this;
    }

    public RecommendClickReport setCpId(String cpId) {
        this.cpId = cpId;
        return this;
    }

    public RecommendClickReport setPos(String pos) {
        this.pos = pos;
        return this;
    }

    public RecommendClickReport setUUID(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public RecommendClickReport setValue(String value) {
        this.value = value;
        return this;
    }

    public static class RecommendBuilder {

        /**
         * Created on the first appendParam call and set back to null by build, so successive
         * builds never share pairs.
         */
        private StringBuilder buffer;
        private String recName;
        private String videoId;
        private String plId;
        private String clipId;

        public RecommendBuilder() {

        }

        public RecommendBuilder withRecName(String recName) {
            this.recName = recName;
            return this;
        }

        public RecommendBuilder withVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public RecommendBuilder withPlId(String plId) {
            this.plId = plId;
            return this;
        }

        public RecommendBuilder withClipId(String clipId) {
            this.clipId = clipId;
            return this;
        }

        /**
         * The order here is recname, videoId, clipId, plId, which is not the declaration order.
         * Example: recName "Hot", videoId "12", clipId unset and plId "5" gives
         * recname=Hot&videoId=12&clipId=null&plId=5, and StringUtils2.encode is then applied.
         */
        public String build() {
            appendParam("recname", recName);
            appendParam("videoId", videoId);
            appendParam("clipId", clipId);
            appendParam("plId", plId);
            String encodeString = StringUtils2.encode(buffer.toString());
            buffer = null;
            return encodeString;
        }

        private void appendParam(String keyField, String valueField) {
            if (null == buffer) {
                buffer = new StringBuilder();
            }
            // Adds & before each pair after the first, detected by the buffer being non-empty.
            if (buffer.length() > 0) {
                buffer.append('&');
            }
            buffer.append(keyField);
            buffer.append('=');
            buffer.append(valueField);
        }
    }
}
