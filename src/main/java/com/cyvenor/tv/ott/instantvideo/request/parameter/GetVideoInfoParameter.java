/*
 * Gives the video info request the part id and the current user's ticket. Both are put into the
 * base's params each time combineParams runs.
 */
package com.cyvenor.tv.ott.instantvideo.request.parameter;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * 视频详情请求参数: the video, and the signed-in user's ticket (whose like the info tells).
 */
public class GetVideoInfoParameter extends MgtvParameterWrapper {
    private static final String KEY_PART_ID = "partId";
    private final String partId;

    public GetVideoInfoParameter(String partId) {
        this.partId = partId;
    }

    @Override
    public RequestParams combineParams() {
        put(KEY_PART_ID, partId);
        // The ticket is read when combineParams runs, not when the object is made. A parameter
        // built before sign-in therefore sends the ticket that is current when the params are
        // combined.
        put("ticket", UserPayManager.getInstance().getTicket());
        return super.combineParams();
    }
}
