package com.cyvenor.tv.loft.channel.net.param;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of a sports topic request: the page type and the previous page's id and name
 * (fpid, fpn).
 */
public class SportTopicParameter extends MgtvParameterWrapper {
    private final String pageType;
    private final String fpid;
    private final String fpn;

    public SportTopicParameter(String pageType, String fpid, String fpn) {
        this.pageType = pageType;
        this.fpid = fpid;
        this.fpn = fpn;
    }

    @Override
    public RequestParams combineParams() {
        put("pageType", pageType);
        put("fpid", fpid);
        put("fpn", fpn);
        return super.combineParams();
    }
}
