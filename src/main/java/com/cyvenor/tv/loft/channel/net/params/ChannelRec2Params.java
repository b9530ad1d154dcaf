package com.cyvenor.tv.loft.channel.net.params;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of the recommendation request of several modules: their ids joined by "|", and the
 * channel.
 */
public class ChannelRec2Params extends MgtvParameterWrapper {
    private String moduleIds;
    private String vclassId;

    public void setModuleIds(String moduleIds) {
        this.moduleIds = moduleIds;
    }

    public void setVclassId(String vclassId) {
        this.vclassId = vclassId;
    }

    @Override
    public RequestParams combineParams() {
        put("moduleIds", moduleIds);
        put("vclassId", vclassId);
        return super.combineParams();
    }
}
