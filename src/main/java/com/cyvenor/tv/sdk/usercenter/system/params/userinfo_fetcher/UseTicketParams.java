/*
 * Builds UserCenterBaseEpgParams from video_import_id and tv_channel; unlike the other EPG
 * builders shown, it has no uuid or ticket setter.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

public class UseTicketParams extends UserCenterBaseEpgParams {


    private UseTicketParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends UserCenterBaseBuilder {

        /**
         * Both values are stored as given under their own keys, and nothing checks that either was
         * set before build().
         */
        public Builder videoImportId(String videoImportId) {
            this.mRequestParams.put("video_import_id", videoImportId);
            return this;
        }

        public Builder tvChannel(String tvChannel) {
            this.mRequestParams.put("tv_channel", tvChannel);
            return this;
        }

        public UseTicketParams build() {
            return new UseTicketParams(this.mRequestParams);
        }
    }

}
