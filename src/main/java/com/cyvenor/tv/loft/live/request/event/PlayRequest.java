/*
 * Builds play reports the same way as the other request types. PlayBuilder gathers the shared
 * fields, build creates a PlayRequest and fills it with copyTo, and combineParams adds act set to
 * play after the base parameters. The set methods forward to the matching with methods, so either
 * style can be used.
 */
package com.cyvenor.tv.loft.live.request.event;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.loft.live.request.base.BaseRequest;

/**
 * 播放上报请求
 */
public class PlayRequest extends BaseRequest {
    /**
     * The base parameters come first, and act is the only key this class adds.
     */
    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_ACT, "play");
        return this;
    }

    /**
     * This builder has no idx setter, so a PlayRequest it builds holds idx as null unless a
     * subclass of the builder assigns the protected field.
     */
    public static class PlayBuilder extends Builder {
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

        /**
         * The with methods return PlayBuilder rather than Builder so a chain of calls can reach
         * build without a cast.
         */
        public PlayBuilder withSuuid(String suuid) {
            this.suuid = suuid;
            return this;
        }

        public PlayBuilder withDef(String def) {
            this.def = def;
            return this;
        }

        public PlayBuilder withPay(String pay) {
            this.pay = pay;
            return this;
        }

        public PlayBuilder withCt(String ct) {
            this.ct = ct;
            return this;
        }

        public PlayBuilder withPt(String pt) {
            this.pt = pt;
            return this;
        }

        public PlayBuilder withSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public PlayBuilder withLiveId(String liveId) {
            this.liveId = liveId;
            return this;
        }

        public PlayBuilder withActiveId(String activeId) {
            this.activeId = activeId;
            return this;
        }

        public PlayBuilder withFpid(String fpid) {
            this.fpid = fpid;
            return this;
        }

        public PlayBuilder withFpn(String fpn) {
            this.fpn = fpn;
            return this;
        }

        public PlayBuilder withPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        /**
         * Creates a fresh request on every call and copies the builder's current values into it,
         * and the builder stays usable afterwards.
         */
        public PlayRequest build() {
            PlayRequest request = new PlayRequest();
            copyTo(request);
            return request;
        }
    }
}
