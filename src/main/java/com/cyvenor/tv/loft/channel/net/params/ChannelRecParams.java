/*
 * Parameters for one module's recommendation request: callers set the module and channel ids, and
 * combineParams puts them under moduleId and vclassId before returning the parent's combined
 * parameters. Both keys are put on every call, even if a setter was never called.
 */
package com.cyvenor.tv.loft.channel.net.params;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of one module's recommendation request: the module and its channel.
 */
public class ChannelRecParams extends MgtvParameterWrapper {
    private String moduleId;
    private String vclassId;

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setVclassId(String vclassId) {
        this.vclassId = vclassId;
    }

    @Override
    public RequestParams combineParams() {
        put("moduleId", moduleId);
        put("vclassId", vclassId);
        return super.combineParams();
    }
}
