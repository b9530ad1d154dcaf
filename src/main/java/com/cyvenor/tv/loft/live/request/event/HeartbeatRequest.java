/*
 * Builds heartbeat reports. HeartbeatBuilder collects the shared parameters, build creates the
 * request and hands them over through copyTo, and combineParams sends them with act set to
 * heartbeat. Each set method forwards to its with counterpart, so both styles write the same
 * builder field. The with forms return HeartbeatBuilder, which lets a chain keep access to withIdx
 * and build.
 */
package com.cyvenor.tv.loft.live.request.event;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.loft.live.request.base.BaseRequest;

/**
 * 心跳上报请求
 */
public class HeartbeatRequest extends BaseRequest {
    /**
     * Calls the base version first so every shared parameter is present, then adds act, which the
     * base never sets.
     */
    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_ACT, "heartbeat");
        return this;
    }

    public static class HeartbeatBuilder extends Builder {
        /**
         * These override the abstract setters, and each returns the same builder as the with call
         * it delegates to.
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

        public HeartbeatBuilder withSuuid(String suuid) {
            this.suuid = suuid;
            return this;
        }

        public HeartbeatBuilder withDef(String def) {
            this.def = def;
            return this;
        }

        public HeartbeatBuilder withPay(String pay) {
            this.pay = pay;
            return this;
        }

        /**
         * Unlike PlayBuilder and SwitchBuilder, this builder can set idx, a field for which the
         * base Builder declares no abstract setter.
         */
        public HeartbeatBuilder withIdx(String idx) {
            this.idx = idx;
            return this;
        }

        public HeartbeatBuilder withCt(String ct) {
            this.ct = ct;
            return this;
        }

        public HeartbeatBuilder withPt(String pt) {
            this.pt = pt;
            return this;
        }

        public HeartbeatBuilder withSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public HeartbeatBuilder withLiveId(String liveId) {
            this.liveId = liveId;
            return this;
        }

        public HeartbeatBuilder withActiveId(String activeId) {
            this.activeId = activeId;
            return this;
        }

        public HeartbeatBuilder withFpid(String fpid) {
            this.fpid = fpid;
            return this;
        }

        public HeartbeatBuilder withFpn(String fpn) {
            this.fpn = fpn;
            return this;
        }

        public HeartbeatBuilder withPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        /**
         * Each call returns a new request built from the builder's current values. One builder can
         * therefore produce several requests, and later changes to the builder do not reach
         * requests already built.
         */
        public HeartbeatRequest build() {
            HeartbeatRequest request = new HeartbeatRequest();
            copyTo(request);
            return request;
        }
    }
}
