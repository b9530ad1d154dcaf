/*
 * Parameters for the channel tag request: the page type is stored by its setter and put under the
 * key pageType each time combineParams runs, before the parent's combined parameters are returned.
 */
package com.cyvenor.tv.loft.channel.net.params;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of the channel tag request: the page type.
 */
public class ChannelTagParams extends MgtvParameterWrapper {
    private String pageType;

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public RequestParams combineParams() {
        put("pageType", pageType);
        return super.combineParams();
    }
}
