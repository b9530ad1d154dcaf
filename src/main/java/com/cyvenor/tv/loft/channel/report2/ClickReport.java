/*
 * Builds the parameter map for a click report. A Builder collects the values and a private
 * constructor writes them all in one pass. The event name, the bid and a click type of "1" are
 * fixed, and the other keys take the builder's values. Any setter that is not called leaves its
 * key paired with null.
 */
package com.cyvenor.tv.loft.channel.report2;

import com.cyvenor.tv.lib.reporter.event.CommonParams;

import java.util.List;

public class ClickReport extends CommonParams {

    /**
     * Runs only through Builder.build, so every key is written once from the builder's state at
     * that moment.
     */
    private ClickReport(Builder builder) {
        put("act", "chottclick");
        put("bid", "3.1.34");
        put("moduleid", builder.moduleId);
        put("hitid", builder.hitId);
        put("imgcode", builder.imgCode);
        put("jumpkind", builder.jumpKind);
        put("jumpId", builder.jumpId);
        put("childId", builder.childId);
        put("tvchannelid", builder.tvChannelId);
        put("pageurl", builder.pageUrl);
        put("cid", builder.channelId);
        put("fdparam", builder.fdParam);
        put("clicktype", "1");
        put("cpn", builder.contentPosition);
        put("pos", builder.position);
        put("offset_menta_data", builder.offsetMentaData);
        put("moduel_menta_data", builder.moduleMentaData);
    }

    /**
     * Each setter stores one value and returns the builder for chaining. build can be called more
     * than once, and each call makes a new report from the current values.
     */
    public static class Builder {

        private String moduleId;
        private String hitId;
        private String imgCode;
        private String jumpKind;
        private String fdParam;
        private String jumpId;
        private String childId;
        private String tvChannelId;
        private String pageUrl;
        private String channelId;
        private String contentPosition;
        private String position;
        /**
         * Raw lists, handed to the report as given without any element type checked.
         */
        private List   offsetMentaData;
        private List   moduleMentaData;

        public Builder setModuleId(String moduleId) {
            this.moduleId = moduleId;
            return this;
        }

        public Builder setHitId(String hitId) {
            this.hitId = hitId;
            return this;
        }

        public Builder setImgCode(String imgCode) {
            this.imgCode = imgCode;
            return this;
        }

        public Builder setJumpKind(String jumpKind) {
            this.jumpKind = jumpKind;
            return this;
        }

        public Builder setFdParam(String fdParam) {
            this.fdParam = fdParam;
            return this;
        }

        public Builder setJumpId(String jumpId) {
            this.jumpId = jumpId;
            return this;
        }

        public Builder setChildId(String childId) {
            this.childId = childId;
            return this;
        }

        public Builder setTvChannelId(String tvChannelId) {
            this.tvChannelId = tvChannelId;
            return this;
        }

        public Builder setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setContentPosition(String contentPosition) {
            this.contentPosition = contentPosition;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setOffsetMentaData(List offsetMentaData) {
            this.offsetMentaData = offsetMentaData;
            return this;
        }

        public Builder setModuleMentaData(List moduleMentaData) {
            this.moduleMentaData = moduleMentaData;
            return this;
        }
        public ClickReport build(){
            return new ClickReport(this);
        }
    }
}
