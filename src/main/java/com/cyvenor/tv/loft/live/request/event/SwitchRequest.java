/*
 * Builds switch reports. These carry the shared parameters plus three extra values sent under the
 * prelid, preliveid and preactiveid keys. SwitchBuilder collects both sets of values, and build
 * copies the three extras directly and the shared ones through copyTo. combineParams emits the
 * base parameters, then the extras, then act set to switch.
 */
package com.cyvenor.tv.loft.live.request.event;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.loft.live.request.base.BaseRequest;

/**
 * 切换上报请求
 */
public class SwitchRequest extends BaseRequest {
    /**
     * Keys for the three extras. The matching fields are private to this class and set only from
     * SwitchBuilder.build.
     */
    private static final String FIELD_PRE_LID = "prelid";
    private static final String FIELD_PRE_ACTIVE_ID = "preactiveid";
    private static final String FIELD_PRE_LIVE_ID = "preliveid";
    private String preactiveid;
    private String prelid;
    private String preliveid;

    /**
     * The base parameters are added first, followed by the three extras and finally act. If no
     * withPre method was called, all three extras are null.
     */
    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_PRE_ACTIVE_ID, preactiveid);
        put(FIELD_PRE_LID, prelid);
        put(FIELD_PRE_LIVE_ID, preliveid);
        put(FIELD_ACT, "switch");
        return this;
    }

    /**
     * Keeps the three extras in its own private fields because neither the base Builder nor copyTo
     * knows of them. Like PlayBuilder, it has no idx setter.
     */
    public static class SwitchBuilder extends Builder {
        private String preActiveId;
        private String preLid;
        private String preLiveId;

        /**
         * Each abstract setter forwards to the with method for the same field and returns this
         * builder.
         */
        @Override
        public Builder setSuuid(String suuid) {
            return withSuuid(suuid);
        }

        @Override
        public Builder setDef(String def) {
            return withDef(def);
        }

        @Override
        public Builder setPay(String pay) {
            return withPay(pay);
        }

        @Override
        public Builder setCt(String ct) {
            return withCt(ct);
        }

        @Override
        public Builder setPt(String pt) {
            return withPt(pt);
        }

        @Override
        public Builder setSourceId(String sourceId) {
            return withSourceId(sourceId);
        }

        @Override
        public Builder setLiveId(String liveId) {
            return withLiveId(liveId);
        }

        @Override
        public Builder setActiveId(String activeId) {
            return withActiveId(activeId);
        }

        @Override
        public Builder setFpid(String fpid) {
            return withFpid(fpid);
        }

        @Override
        public Builder setFpn(String fpn) {
            return withFpn(fpn);
        }

        @Override
        public Builder setPageName(String pageName) {
            return withPageName(pageName);
        }

        public SwitchBuilder withSuuid(String suuid) {
            this.suuid = suuid;
            return this;
        }

        public SwitchBuilder withDef(String def) {
            this.def = def;
            return this;
        }

        public SwitchBuilder withPay(String pay) {
            this.pay = pay;
            return this;
        }

        public SwitchBuilder withCt(String ct) {
            this.ct = ct;
            return this;
        }

        public SwitchBuilder withPt(String pt) {
            this.pt = pt;
            return this;
        }

        public SwitchBuilder withSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public SwitchBuilder withLiveId(String liveId) {
            this.liveId = liveId;
            return this;
        }

        public SwitchBuilder withActiveId(String activeId) {
            this.activeId = activeId;
            return this;
        }

        public SwitchBuilder withFpid(String fpid) {
            this.fpid = fpid;
            return this;
        }

        public SwitchBuilder withFpn(String fpn) {
            this.fpn = fpn;
            return this;
        }

        public SwitchBuilder withPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        /**
         * The extras can be set only through these with methods, so code holding the base Builder
         * type cannot set them.
         */
        public SwitchBuilder withPreLid(String preLid) {
            this.preLid = preLid;
            return this;
        }

        public SwitchBuilder withPreLiveId(String preLiveId) {
            this.preLiveId = preLiveId;
            return this;
        }

        public SwitchBuilder withPreActiveId(String preActiveId) {
            this.preActiveId = preActiveId;
            return this;
        }

        /**
         * The extras are copied before copyTo runs. The two steps touch separate fields, so
         * swapping them would not change the result. Each call yields a new request from the
         * builder's current values.
         */
        public SwitchRequest build() {
            SwitchRequest request = new SwitchRequest();
            request.preactiveid = this.preActiveId;
            request.prelid = this.preLid;
            request.preliveid = this.preLiveId;
            copyTo(request);
            return request;
        }
    }
}
