package com.cyvenor.tv.sdk.plugin.request;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * The plug-in list request: whether the user opened a plug-in (1) or the app checks them all (0).
 */
public class PluginInfoParams extends MgtvParameterWrapper {
    private final boolean isClicked;

    public PluginInfoParams(boolean isClicked) {
        this.isClicked = isClicked;
    }

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put("isClick", isClicked ? "1" : "0");
        return this;
    }
}
