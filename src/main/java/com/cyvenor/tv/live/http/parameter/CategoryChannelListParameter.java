/*
 * Sends media_asset_id with the carousel media id read from ServerSideConfigs each time
 * combineParams runs, not at construction, and then adds the wrapper's own parameters.
 */
package com.cyvenor.tv.live.http.parameter;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

public class CategoryChannelListParameter extends MgtvParameterWrapper {

    private final String ASSET_ID = "media_asset_id";

    @Override
    public RequestParams combineParams() {
        put(ASSET_ID, ServerSideConfigs.getCarouselMediaId());
        return super.combineParams();
    }

}
