/*
 * Builds the query for looking up a part: app version, platform and the user's uuid or MAC. It
 * also adds whichever of partId, clipId and plId is non-empty, and leaves out the ids that are
 * null or empty.
 */
package com.cyvenor.tv.shortvideo.b.request;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;

public class PartRequest extends RequestParams {
    private final String VERSION = "version";
    private final String TYPE = "type";
    private final String UID = "uid";
    private final String PART_ID = "partId";
    private final String CLIP_ID = "clipId";
    private final String PL_ID = "plId";
    /**
     * Any id may be null or empty; combineParams skips those ids.
     */
    public PartRequest(String partId, String clipId, String plId){
        this.mPartId = partId;
        this.mClipId = clipId;
        this.mPlId = plId;
    }
    private String mPartId;
    private String mClipId;
    private String mPlId;

    @Override
    public RequestParams combineParams() {
        put(VERSION, ServerSideConfigs.getAppVerName());
        put(TYPE, ServerSideConfigs.getPlatform());
        // Sent as uid, with the same value that CommonParamsRequest sends as uuid.
        put(UID, UserPayManager.getInstance().getUuidOrMac());
        // Each id is checked on its own, so a request may carry one, two or all three.
        if(!StringUtils2.isStringEmpty(mPartId)){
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
