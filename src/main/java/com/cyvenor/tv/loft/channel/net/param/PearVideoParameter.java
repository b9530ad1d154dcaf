package com.cyvenor.tv.loft.channel.net.param;

import java.util.UUID;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of a short video feed request. Each request is one session, whose id (sid) the
 * refresh report names.
 */
public class PearVideoParameter extends MgtvParameterWrapper {
    private final String sid = UUID.randomUUID().toString();

    public String getSid() {
        return sid;
    }

    @Override
    public RequestParams combineParams() {
        put("sid", sid);
        return super.combineParams();
    }
}
