/*
 * Builds UserCenterBase3AParams for a VIP entry request from device and login state. The builder
 * constructor reads the current time, the outer IP from ServerSideConfigs with the local IP as
 * fallback, the uuid from UserPayManager when logged in, and the MAC. Callers then add source and
 * content ids before build(). Because these values are read at construction, a builder created
 * before login sends an empty uuid.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBase3AParams;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;

import java.util.Map;

public class GetVipDynamicEntryParams extends UserCenterBase3AParams {

    public GetVipDynamicEntryParams(Map<String, String> params) {
        super(params);

    }

    public static class Builder extends UserCenterBaseBuilder {

        public Builder() {
            this.mRequestParams.put("t", TimeUtils2.getCurrentTime2() + "");

            // Prefer the outer IP from ServerSideConfigs; if it is empty, the local address from
            // NetworkUtils is used instead.
            String mIp = ServerSideConfigs.getOuterIp();
            if (StringUtils2.isEmpty(mIp)) {
                mIp = NetworkUtils.getLocalIp();
            }

            this.mRequestParams.put("ip", mIp);

            // The uuid key is always present: an empty string when logged out, otherwise the value
            // from getUuidOrMac.
            if (!UserPayManager.getInstance().isLoggedIn()) {
                this.mRequestParams.put("uuid", "");
            } else {
                String uuidOrMac = UserPayManager.getInstance().getUuidOrMac();
                this.mRequestParams.put("uuid", uuidOrMac);
            }
            this.mRequestParams.put("mac", ChannelUtils.getMac());
            // sf is fixed at 1 for every request built here.
            this.mRequestParams.put("sf", "1");
        }

        public Builder source(String value) {
            this.mRequestParams.put("source", value);
            return this;
        }

        /**
         * video_id, clip_id, channel_id, pl_id and vclass_id are all optional; the ones left unset
         * are absent from the map.
         */
        public Builder videoId(String value) {
            this.mRequestParams.put("video_id", value);
            return this;
        }

        public Builder clipId(String value) {
            this.mRequestParams.put("clip_id", value);
            return this;
        }

        public Builder channelId(String value) {
            this.mRequestParams.put("channel_id", value);
            return this;
        }

        public Builder plId(String value) {
            this.mRequestParams.put("pl_id", value);
            return this;
        }
        public Builder vclassId(String value) {
            this.mRequestParams.put("vclass_id", value);
            return this;
        }


        public GetVipDynamicEntryParams build() {
            return new GetVipDynamicEntryParams(this.mRequestParams);
        }

    }

}
