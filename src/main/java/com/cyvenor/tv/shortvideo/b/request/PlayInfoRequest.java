/*
 * Builds the query for playback info: device MAC, app version, platform, keepPlay "1" and the
 * user's ticket. It also adds whichever of partId, clipId and plId is non-empty, and leaves out
 * the ids that are null or empty.
 */
package com.cyvenor.tv.shortvideo.b.request;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;

public class PlayInfoRequest extends RequestParams {

    private final String MAC = "mac";
    private final String VERSION = "version";
    private final String TYPE = "type";
    private final String KEEP_PLAY = "keepPlay";
    private final String TICKET = "ticket";
    private final String PART_ID = "partId";
    private final String CLIP_ID = "clipId";
    private final String PL_ID = "plId";

    /**
     * Any id may be null or empty; combineParams skips those ids.
     */
    public PlayInfoRequest(String partId, String mClipId, String mPlId){
        this.mPartId = partId;
        this.mClipId = mClipId;
        this.mPlId = mPlId;
    }
    private String mPartId;
    private String mClipId;
    private String mPlId;

    @Override
    public RequestParams combineParams() {
        put(MAC, ChannelUtils.getMac());
        put(VERSION, ServerSideConfigs.getAppVerName());
        put(TYPE, ServerSideConfigs.getPlatform());
        // Always sent as the fixed string "1".
        put(KEEP_PLAY, "1");
        put(TICKET, UserPayManager.getInstance().getTicket());
        // Each id is checked on its own, so a request may carry one, two or all three.
        if (!StringUtils2.isStringEmpty(mPartId)) {
            put(PART_ID, mPartId);
        }
        if(!StringUtils2.isStringEmpty(mClipId)){
            put(CLIP_ID, mClipId);
        }
        if(!StringUtils2.isStringEmpty(mPlId)){
            put(PL_ID, mPlId);
        }
        return super.combineParams();
    }

}
