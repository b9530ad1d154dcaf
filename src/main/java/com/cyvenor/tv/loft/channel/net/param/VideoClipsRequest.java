package com.cyvenor.tv.loft.channel.net.param;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of a clip's video list request: the clip id and the page size.
 */
public class VideoClipsRequest extends MgtvParameterWrapper {
    private final String clipId;
    private final String pageSize;

    public VideoClipsRequest(String clipId, String pageSize) {
        this.clipId = clipId;
        this.pageSize = pageSize;
    }

    @Override
    public RequestParams combineParams() {
        put("clipId", clipId);
        put("pageSize", pageSize);
        return super.combineParams();
    }
}
